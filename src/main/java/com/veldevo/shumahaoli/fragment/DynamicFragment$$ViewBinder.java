/*
 * Ties DynamicFragment's listview and loadinglayout fields to the views of an inflated layout.
 * bind finds each required view by id and casts it to the field's type; unbind nulls both fields
 * so that the fragment holds no views afterwards.
 */
package com.veldevo.shumahaoli.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.widget.LoadingLayout;

public class DynamicFragment$$ViewBinder<T extends DynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadinglayout'");
    target.loadinglayout = (LoadingLayout) finder.castView(view, R.id.loadinglayout, "field 'loadinglayout'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.loadinglayout = null;
  }
}
