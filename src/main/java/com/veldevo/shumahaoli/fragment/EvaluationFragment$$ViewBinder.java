/*
 * Binds the two views of an EvaluationFragment: bind looks up listview and loadinglayout by id in
 * source, failing on a missing view, and casts each into the target's field; unbind sets both
 * fields back to null.
 */
package com.veldevo.shumahaoli.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldevo.shumahaoli.R;

public class EvaluationFragment$$ViewBinder<T extends EvaluationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadinglayout'");
    target.loadinglayout = finder.castView(view, R.id.loadinglayout, "field 'loadinglayout'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.loadinglayout = null;
  }
}
