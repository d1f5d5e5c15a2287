/*
 * Attaches the list and loading-layout fields of an AccessFragment to the views with ids listview
 * and loadinglayout in the given source. findRequiredView throws if either id is absent, and
 * castView casts each view to its field's type.
 */
package com.veldevo.shumahaoli.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.widget.LoadingLayout;

public class AccessFragment$$ViewBinder<T extends AccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadinglayout'");
    target.loadinglayout = finder.castView(view, R.id.loadinglayout, "field 'loadinglayout'");
  }

  /**
   * Drops both view references so the fragment keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.loadinglayout = null;
  }
}
