/*
 * Wires MessageFragment's view fields to the views of its inflated layout and releases them again.
 * bind must run before any bound field is used, and unbind clears each field so the fragment no
 * longer holds the view tree.
 */
package com.veldevo.shumahaoli.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.veldevo.shumahaoli.R;

public class MessageFragment$$ViewBinder<T extends com.veldevo.shumahaoli.fragment.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the id is absent, and
    // castView fails when the view is not the field's type, so a layout change breaks binding at
    // once.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    view = finder.findRequiredView(source, R.id.msgLoadinglayout, "field 'msgLoadinglayout'");
    target.msgLoadinglayout = finder.castView(view, R.id.msgLoadinglayout, "field 'msgLoadinglayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.ll_back = null;
    target.msgLoadinglayout = null;
    target.pager = null;
    target.tabs = null;
    target.tv_title = null;
  }
}
