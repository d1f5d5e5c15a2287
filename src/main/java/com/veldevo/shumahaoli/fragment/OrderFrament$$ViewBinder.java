/*
 * Binds OrderFrament's eight view fields to its inflated layout and sends clicks on the scan
 * checkbox and the search button to the fragment's onClick. Each lookup fails binding with its
 * description if the id is missing, and unbind nulls the eight fields.
 */
package com.veldevo.shumahaoli.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldevo.shumahaoli.R;

public class OrderFrament$$ViewBinder<T extends com.veldevo.shumahaoli.fragment.OrderFrament> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
    target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    // search_view is declared as a plain View, so it is stored without a cast.
    target.search_view = view;
    view = finder.findRequiredView(source, R.id.search_linearlayout, "field 'search_linearlayout'");
    target.search_linearlayout = finder.castView(view, R.id.search_linearlayout, "field 'search_linearlayout'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    // ck_right is both stored and clickable, so its description names the field and the method.
    view = finder.findRequiredView(source, R.id.ck_right, "field 'ck_right' and method 'onClick'");
    target.ck_right = finder.castView(view, R.id.ck_right, "field 'ck_right'");
    // The debouncing listener drops repeat clicks in quick succession, so one tap opens one
    // scanner screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // The search button gets a listener but no field, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edit_search = null;
    target.tabs = null;
    target.search_view = null;
    target.search_linearlayout = null;
    target.tv_title = null;
    target.pager = null;
    target.ck_right = null;
    target.ll_back = null;
  }
}
