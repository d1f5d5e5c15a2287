/*
 * Connects the views of FlowUploadAndUpdateActivity's layout to the activity's fields and sends
 * their clicks to its onClick. bind looks up each id in source with findRequiredView, casts the
 * view into the matching field, and attaches a debouncing listener that forwards to target.onClick
 * for start, addvedio, ck_right and ll_back. unbind nulls the twelve fields again. The activity
 * must call bind before it reads any of these fields.
 */
package com.veldevo.shumahaoli;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldevo.shumahaoli.widget.ClearEditText;

public class FlowUploadAndUpdateActivity$$ViewBinder<T extends FlowUploadAndUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and the quoted description names the
    // field in that failure message; every lookup here uses it, so a layout missing any of these
    // ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = finder.castView(view, R.id.input, "field 'input'");
    view = finder.findRequiredView(source, R.id.iv_uu_img, "field 'iv_uu_img'");
    target.iv_uu_img = finder.castView(view, R.id.iv_uu_img, "field 'iv_uu_img'");
    view = finder.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.vedio_edittext, "field 'vedio_edittext'");
    target.vedio_edittext = finder.castView(view, R.id.vedio_edittext, "field 'vedio_edittext'");
    view = finder.findRequiredView(source, R.id.addvedio, "field 'addvedio' and method 'onClick'");
    target.addvedio = finder.castView(view, R.id.addvedio, "field 'addvedio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_failResult, "field 'tv_failResult'");
    target.tv_failResult = finder.castView(view, R.id.tv_failResult, "field 'tv_failResult'");
    view = finder.findRequiredView(source, R.id.tv_orderNameValue, "field 'tv_orderNameValue'");
    target.tv_orderNameValue = finder.castView(view, R.id.tv_orderNameValue, "field 'tv_orderNameValue'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ck_right, "field 'ck_right' and method 'onClick'");
    target.ck_right = finder.castView(view, R.id.ck_right, "field 'ck_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ce_inputAdvice, "field 'ce_inputAdvice'");
    target.ce_inputAdvice = finder.castView(view, R.id.ce_inputAdvice, "field 'ce_inputAdvice'");
    view = finder.findRequiredView(source, R.id.et_recordName, "field 'et_recordName'");
    target.et_recordName = finder.castView(view, R.id.et_recordName, "field 'et_recordName'");
    view = finder.findRequiredView(source, R.id.vedio_image, "field 'vedio_image'");
    target.vedio_image = finder.castView(view, R.id.vedio_image, "field 'vedio_image'");
    // ll_back is bound only for its click and has no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners attached in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.input = null;
    target.iv_uu_img = null;
    target.start = null;
    target.vedio_edittext = null;
    target.addvedio = null;
    target.tv_failResult = null;
    target.tv_orderNameValue = null;
    target.tv_title = null;
    target.ck_right = null;
    target.ce_inputAdvice = null;
    target.et_recordName = null;
    target.vedio_image = null;
  }
}
