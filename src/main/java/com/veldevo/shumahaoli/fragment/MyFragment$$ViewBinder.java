/*
 * Connects MyFragment's view fields and its click handler to the inflated layout. Seven views are
 * stored in fields. Six clickable views, three of them without a field, all forward clicks to the
 * single onClick, which tells them apart by view id. unbind nulls only the seven fields, since the
 * listeners live on the views themselves.
 */
package com.veldevo.shumahaoli.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldevo.shumahaoli.R;

public class MyFragment$$ViewBinder<T extends com.veldevo.shumahaoli.fragment.MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    view = finder.findRequiredView(source, R.id.my_Image, "field 'my_Image' and method 'onClick'");
    target.my_Image = finder.castView(view, R.id.my_Image, "field 'my_Image'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on the avatar
    // starts only one login screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update' and method 'onClick'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.my_name, "field 'my_name'");
    target.my_name = finder.castView(view, R.id.my_name, "field 'my_name'");
    view = finder.findRequiredView(source, R.id.curVersion, "field 'curVersion'");
    target.curVersion = finder.castView(view, R.id.curVersion, "field 'curVersion'");
    view = finder.findRequiredView(source, R.id.logoff, "field 'logoff' and method 'onClick'");
    target.logoff = finder.castView(view, R.id.logoff, "field 'logoff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // These three views get a click listener but no field, so the description names only the
    // method; a missing id still fails binding.
    view = finder.findRequiredView(source, R.id.rl_myinfo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_myadvice, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_sysset, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Views that only received listeners are not touched here; their listeners keep a reference to
   * the target until the view tree is dropped.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.ll_back = null;
    target.my_Image = null;
    target.tv_update = null;
    target.my_name = null;
    target.curVersion = null;
    target.logoff = null;
  }
}
