/*
 * Generated view binding for OrderDetails1Activity: bind looks up each required view by id in
 * source, casts it into the matching field of the target, and for the three buttons it also routes
 * clicks to target.onClick. unbind nulls the same ten fields, so bind must run before the activity
 * touches those fields and unbind leaves them empty again.
 */
package com.veldevo.shumahaoli;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound T lets the binder write the activity's package-private fields directly, so those
 * fields must not become private.
 */
public class OrderDetails1Activity$$ViewBinder<T extends com.veldevo.shumahaoli.OrderDetails1Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is missing from the layout,
   * so a layout change that drops any of these ids breaks the screen at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ck_right, "field 'ck_right'");
    target.ck_right = finder.castView(view, R.id.ck_right, "field 'ck_right'");
    view = finder.findRequiredView(source, R.id.support_number, "field 'support_number'");
    target.support_number = finder.castView(view, R.id.support_number, "field 'support_number'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.dynamic_list, "field 'dynamic_list'");
    target.dynamic_list = finder.castView(view, R.id.dynamic_list, "field 'dynamic_list'");
    view = finder.findRequiredView(source, R.id.scr, "field 'scr'");
    target.scr = finder.castView(view, R.id.scr, "field 'scr'");
    view = finder.findRequiredView(source, R.id.flow_list, "field 'flow_list'");
    target.flow_list = finder.castView(view, R.id.flow_list, "field 'flow_list'");
    view = finder.findRequiredView(source, R.id.mLoadingLayout, "field 'mLoadingLayout'");
    target.mLoadingLayout = finder.castView(view, R.id.mLoadingLayout, "field 'mLoadingLayout'");
    // The description names both the field and the onClick method because this view is needed for
    // both.
    view = finder.findRequiredView(source, R.id.product, "field 'product' and method 'onClick'");
    target.product = finder.castView(view, R.id.product, "field 'product'");
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so double taps
    // on product, access or ll_back reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.access, "field 'access' and method 'onClick'");
    target.access = finder.castView(view, R.id.access, "field 'access'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set, in the same order; the click listeners stay on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.ck_right = null;
    target.support_number = null;
    target.tv_title = null;
    target.dynamic_list = null;
    target.scr = null;
    target.flow_list = null;
    target.mLoadingLayout = null;
    target.product = null;
    target.access = null;
    target.ll_back = null;
  }
}
