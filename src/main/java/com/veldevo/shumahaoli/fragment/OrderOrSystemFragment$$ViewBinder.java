/*
 * Looks up the list and loading views in the source by id and casts them into the fragment's two
 * fields; a required lookup fails at bind time if either id is absent from the layout.
 */
package com.veldevo.shumahaoli.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.widget.LoadingLayout;

public class OrderOrSystemFragment$$ViewBinder<T extends OrderOrSystemFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadinglayout'");
    target.loadinglayout = finder.castView(view, R.id.loadinglayout, "field 'loadinglayout'");
  }

  /**
   * Both fields are nulled so the fragment stops holding views after its layout is torn down.
   */
  @Override
  public void unbind(T target) {
    target.listview = null;
    target.loadinglayout = null;
  }
}
