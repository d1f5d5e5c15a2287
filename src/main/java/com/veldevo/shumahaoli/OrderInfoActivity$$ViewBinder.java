/*
 * Generated view binding for OrderInfoActivity: bind finds each required id in source and casts it
 * into the activity's matching field, and unbind nulls the same seven fields. No click listeners
 * are set here; the activity wires ll_back itself.
 */
package com.veldevo.shumahaoli;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound gives the binder access to the activity's package-private fields.
 */
public class OrderInfoActivity$$ViewBinder<T extends com.veldevo.shumahaoli.OrderInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted description if its id is missing from the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dealTimeValue, "field 'tv_dealTimeValue'");
    target.tv_dealTimeValue = finder.castView(view, R.id.tv_dealTimeValue, "field 'tv_dealTimeValue'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_statusValue, "field 'tv_statusValue'");
    target.tv_statusValue = finder.castView(view, R.id.tv_statusValue, "field 'tv_statusValue'");
    view = finder.findRequiredView(source, R.id.tv_productNameValue, "field 'tv_productNameValue'");
    target.tv_productNameValue = finder.castView(view, R.id.tv_productNameValue, "field 'tv_productNameValue'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    view = finder.findRequiredView(source, R.id.tv_orderIdValue, "field 'tv_orderIdValue'");
    target.tv_orderIdValue = finder.castView(view, R.id.tv_orderIdValue, "field 'tv_orderIdValue'");
    view = finder.findRequiredView(source, R.id.myLoading, "field 'myLoading'");
    target.myLoading = finder.castView(view, R.id.myLoading, "field 'myLoading'");
  }

  /**
   * Clears every field that bind assigned, one line per field.
   */
  @Override public void unbind(T target) {
    target.tv_dealTimeValue = null;
    target.tv_title = null;
    target.tv_statusValue = null;
    target.tv_productNameValue = null;
    target.ll_back = null;
    target.tv_orderIdValue = null;
    target.myLoading = null;
  }
}
