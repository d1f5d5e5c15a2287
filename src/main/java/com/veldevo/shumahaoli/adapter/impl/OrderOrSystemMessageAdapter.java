/*
 * Binds order or system messages into the fixed item_frag_message layout, showing each message's
 * content and creation time.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.MessageBean;

import java.util.List;

/**
 * 描   述：订单或者系统消息的adapter
 */
public class OrderOrSystemMessageAdapter extends QuickAdapter<MessageBean> {
    public OrderOrSystemMessageAdapter(Context context, List<MessageBean> orders) {
        super(context, R.layout.item_frag_message, orders);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MessageBean item) {
        helper.setText(R.id.content, item.getContext());
        String time = item.getCdate();
        // When the time is empty, the time view is cleared.
        if (!TextUtils.isEmpty(time)) {
            // Each "T" becomes a space, so a stamp of the form dateTtime is shown as date time. An
            // empty or null time clears the view instead.
            helper.setText(R.id.time, time.replace("T", " "));
        } else {
            helper.setText(R.id.time, "");
        }
    }
}
