/*
 * Connects a MainActivity's annotated fields to the views of its layout, and routes clicks on the
 * three radio buttons to the activity's onClick. bind must run after the layout is set, because
 * each id is looked up in source. unbind then clears the same six fields.
 */
package com.veldevo.shumahaoli;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so each of these
    // six views must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.iv_hd_order, "field 'iv_hd_order'");
    target.iv_hd_order = finder.castView(view, R.id.iv_hd_order, "field 'iv_hd_order'");
    view = finder.findRequiredView(source, R.id.rb_message, "field 'rb_message' and method 'onClick'");
    target.rb_message = finder.castView(view, R.id.rb_message, "field 'rb_message'");
    // DebouncingOnClickListener drops further clicks until a reset it posts to the view has run,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_hd_dis, "field 'iv_hd_dis'");
    target.iv_hd_dis = finder.castView(view, R.id.iv_hd_dis, "field 'iv_hd_dis'");
    view = finder.findRequiredView(source, R.id.rb_my, "field 'rb_my' and method 'onClick'");
    target.rb_my = finder.castView(view, R.id.rb_my, "field 'rb_my'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
    view = finder.findRequiredView(source, R.id.rb_order, "field 'rb_order' and method 'onClick'");
    target.rb_order = finder.castView(view, R.id.rb_order, "field 'rb_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the six bound fields so the activity stops referencing these views.
   */
  @Override public void unbind(T target) {
    target.iv_hd_order = null;
    target.rb_message = null;
    target.iv_hd_dis = null;
    target.rb_my = null;
    target.fl_content = null;
    target.rb_order = null;
  }
}
