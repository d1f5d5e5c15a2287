/*
 * Connects the views of a FlowDetailsActivity layout to the activity's fields and sends their
 * clicks back to it, for ButterKnife. bind looks up each id in source through the finder and casts
 * the view into the target's field of the same name. For update, finish, start, ll_back, ck_right
 * and bt_issueComment it also installs a click listener that calls the activity's single onClick.
 * unbind sets the same seventeen fields to null.
 */
package com.veldevo.shumahaoli;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type bound lets one binder serve FlowDetailsActivity and any subclass of it, because the
 * fields are written through the generic target.
 */
public class FlowDetailsActivity$$ViewBinder<T extends FlowDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each click listener must be attached
    // right after its own lookup, before the variable is overwritten.
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.responseablePerson_Value, "field 'responseablePerson_Value'");
    // castView converts to the declared type of the field being assigned, so a layout widget of a
    // different type fails here rather than later.
    target.responseablePerson_Value = finder.castView(view, R.id.responseablePerson_Value, "field 'responseablePerson_Value'");
    view = finder.findRequiredView(source, R.id.sv_View, "field 'sv_View'");
    target.sv_View = finder.castView(view, R.id.sv_View, "field 'sv_View'");
    // The description names both the field and the method because this view is stored and also
    // gets a click listener.
    view = finder.findRequiredView(source, R.id.update, "field 'update' and method 'onClick'");
    target.update = finder.castView(view, R.id.update, "field 'update'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // All six listeners forward to the same onClick, which picks its action by switching on
        // the clicked view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.plan_time_value, "field 'plan_time_value'");
    target.plan_time_value = finder.castView(view, R.id.plan_time_value, "field 'plan_time_value'");
    view = finder.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = finder.castView(view, R.id.finish, "field 'finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.status_Value, "field 'status_Value'");
    target.status_Value = finder.castView(view, R.id.status_Value, "field 'status_Value'");
    view = finder.findRequiredView(source, R.id.operatRecordListView, "field 'operatRecordListView'");
    target.operatRecordListView = finder.castView(view, R.id.operatRecordListView, "field 'operatRecordListView'");
    view = finder.findRequiredView(source, R.id.et_inputComment, "field 'et_inputComment'");
    target.et_inputComment = finder.castView(view, R.id.et_inputComment, "field 'et_inputComment'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_right, "field 'ck_right' and method 'onClick'");
    target.ck_right = finder.castView(view, R.id.ck_right, "field 'ck_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_issueComment, "field 'bt_issueComment' and method 'onClick'");
    target.bt_issueComment = finder.castView(view, R.id.bt_issueComment, "field 'bt_issueComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.real_time_value, "field 'real_time_value'");
    target.real_time_value = finder.castView(view, R.id.real_time_value, "field 'real_time_value'");
    view = finder.findRequiredView(source, R.id.ll_btnGroup, "field 'll_btnGroup'");
    target.ll_btnGroup = finder.castView(view, R.id.ll_btnGroup, "field 'll_btnGroup'");
    view = finder.findRequiredView(source, R.id.traceDescribeListView, "field 'traceDescribeListView'");
    target.traceDescribeListView = finder.castView(view, R.id.traceDescribeListView, "field 'traceDescribeListView'");
    view = finder.findRequiredView(source, R.id.recentCommentListView, "field 'recentCommentListView'");
    target.recentCommentListView = finder.castView(view, R.id.recentCommentListView, "field 'recentCommentListView'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.responseablePerson_Value = null;
    target.sv_View = null;
    target.update = null;
    target.plan_time_value = null;
    target.finish = null;
    target.status_Value = null;
    target.operatRecordListView = null;
    target.et_inputComment = null;
    target.tv_title = null;
    target.start = null;
    target.ll_back = null;
    target.ck_right = null;
    target.bt_issueComment = null;
    target.real_time_value = null;
    target.ll_btnGroup = null;
    target.traceDescribeListView = null;
    target.recentCommentListView = null;
  }
}
