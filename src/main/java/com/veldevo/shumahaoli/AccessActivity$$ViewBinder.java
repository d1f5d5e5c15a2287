/*
 * Copies four views from the inflated layout into the activity's package-visible fields, looking
 * each one up by id and casting it to the field's type, and sends back-row clicks to the
 * activity's onClick. bind must run after the content view is set so that every lookup finds its
 * view. unbind nulls the same four fields so the activity stops holding the views.
 */
package com.veldevo.shumahaoli;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.widget.LoadingLayout;

public class AccessActivity$$ViewBinder<T extends AccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadinglayout'");
    target.loadinglayout = finder.castView(view, R.id.loadinglayout, "field 'loadinglayout'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a rapid double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.loadinglayout = null;
    target.ll_back = null;
    target.tv_title = null;
    target.listview = null;
  }
}
