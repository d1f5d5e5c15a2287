/*
 * Looks up the twelve views of PersonInfoActivity's profile layout by id, casts each one to its
 * field's type and assigns it to the activity. Taps on the back row are sent to the activity's
 * onClick. Lookups run in a fixed order, and the first missing id ends bind with an exception, so
 * fields later in the order stay unset. unbind sets the same twelve fields back to null.
 */
package com.veldevo.shumahaoli;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldevo.shumahaoli.widget.LoadingLayout;

public class PersonInfoActivity$$ViewBinder<T extends com.veldevo.shumahaoli.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userInfo_nation_value, "field 'userInfo_nation_value'");
    // castView checks the found view against the field's type. A layout that puts a different
    // widget under this id therefore fails here with a message naming the field, not later where
    // the field is first used.
    target.userInfo_nation_value = finder.castView(view, R.id.userInfo_nation_value, "field 'userInfo_nation_value'");
    view = finder.findRequiredView(source, R.id.userInfo_birthday_value, "field 'userInfo_birthday_value'");
    target.userInfo_birthday_value = finder.castView(view, R.id.userInfo_birthday_value, "field 'userInfo_birthday_value'");
    view = finder.findRequiredView(source, R.id.userInfo_id_value, "field 'userInfo_id_value'");
    target.userInfo_id_value = finder.castView(view, R.id.userInfo_id_value, "field 'userInfo_id_value'");
    view = finder.findRequiredView(source, R.id.userInfo_phone_value, "field 'userInfo_phone_value'");
    target.userInfo_phone_value = finder.castView(view, R.id.userInfo_phone_value, "field 'userInfo_phone_value'");
    view = finder.findRequiredView(source, R.id.userInfo_age, "field 'userInfo_age'");
    target.userInfo_age = finder.castView(view, R.id.userInfo_age, "field 'userInfo_age'");
    view = finder.findRequiredView(source, R.id.userInfo_aliasName, "field 'userInfo_aliasName'");
    target.userInfo_aliasName = finder.castView(view, R.id.userInfo_aliasName, "field 'userInfo_aliasName'");
    view = finder.findRequiredView(source, R.id.userInfo_address_value, "field 'userInfo_address_value'");
    target.userInfo_address_value = finder.castView(view, R.id.userInfo_address_value, "field 'userInfo_address_value'");
    view = finder.findRequiredView(source, R.id.userInfo_gender, "field 'userInfo_gender'");
    target.userInfo_gender = finder.castView(view, R.id.userInfo_gender, "field 'userInfo_gender'");
    // This description names both the field and onClick, because the same view also gets the click
    // listener below.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    // Debounced so that rapid repeat taps on back reach onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The tapped view is passed on, so onClick can switch on its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadinglayout'");
    target.loadinglayout = finder.castView(view, R.id.loadinglayout, "field 'loadinglayout'");
    view = finder.findRequiredView(source, R.id.userInfo_email_value, "field 'userInfo_email_value'");
    target.userInfo_email_value = finder.castView(view, R.id.userInfo_email_value, "field 'userInfo_email_value'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any use of these twelve fields from the activity sees null.
    target.userInfo_nation_value = null;
    target.userInfo_birthday_value = null;
    target.userInfo_id_value = null;
    target.userInfo_phone_value = null;
    target.userInfo_age = null;
    target.userInfo_aliasName = null;
    target.userInfo_address_value = null;
    target.userInfo_gender = null;
    target.ll_back = null;
    target.tv_title = null;
    target.loadinglayout = null;
    target.userInfo_email_value = null;
  }
}
