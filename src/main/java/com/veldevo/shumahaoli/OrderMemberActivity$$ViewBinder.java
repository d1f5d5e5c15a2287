/*
 * Binds the four views of OrderMemberActivity's layout to the activity's fields and sends taps on
 * the back row to its onClick. unbind clears the same four fields, so the activity no longer
 * refers to those views.
 */
package com.veldevo.shumahaoli;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.widget.LoadingLayout;

public class OrderMemberActivity$$ViewBinder<T extends com.veldevo.shumahaoli.OrderMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // findRequiredView throws when the id is absent, and this description names the field and the
    // method in that error. That is why it mentions onClick as well as ll_back.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on back reaches
    // onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadinglayout'");
    target.loadinglayout = finder.castView(view, R.id.loadinglayout, "field 'loadinglayout'");
    view = finder.findRequiredView(source, R.id.prl_listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.prl_listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.tv_title = null;
    target.ll_back = null;
    target.loadinglayout = null;
    target.listView = null;
  }
}
