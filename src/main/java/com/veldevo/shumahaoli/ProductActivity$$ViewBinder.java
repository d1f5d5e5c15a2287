/*
 * ButterKnife binder for ProductActivity. bind looks up the title text, the back layout and the
 * expandable list by id and stores them in the activity's fields. It also routes back-layout
 * clicks to the activity's onClick through a debouncing listener. unbind clears the same three
 * fields. The description strings name the field or method in the error reported when a required
 * view is absent.
 */
package com.veldevo.shumahaoli;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ProductActivity$$ViewBinder<T extends com.veldevo.shumahaoli.ProductActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
      target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
      view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
      target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.exablist, "field 'exablist'");
      target.exablist = finder.castView(view, R.id.exablist, "field 'exablist'");
    }

    @Override public void unbind(T target) {
      target.tv_title = null;
      target.ll_back = null;
      target.exablist = null;
    }
  }
