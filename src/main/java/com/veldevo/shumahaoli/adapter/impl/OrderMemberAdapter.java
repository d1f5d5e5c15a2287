/*
 * Fills an order participant row by reusing a layout that also has name and upload views; both are
 * hidden and the phone view is shown.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.OrderMemBean;

import java.util.List;

/**
 * 描   述：订单参与人员
 */

public class OrderMemberAdapter extends QuickAdapter<OrderMemBean> {

    public OrderMemberAdapter(Context context, int layoutResId, List<OrderMemBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * 封装数据  不需要holder.setTag() 和findviewById的了
     */
    @Override
    protected void convert(BaseAdapterHelper helper, OrderMemBean item) {
        helper.setVisible(R.id.tv_Name,false);
        helper.setVisible(R.id.tv_upload,false);
        helper.setVisible(R.id.tv_phoneNum,true);
        // The username goes into the comment view, since the name view is hidden.
        helper.setText(R.id.tv_comment, item.getUsername());
        // The contact number is wrapped in square brackets, so 12345 is shown as [12345].
        helper.setText(R.id.tv_phoneNum, "["+item.getContel() + "]");
        helper.setText(R.id.tv_comment_time, item.getCdate());
    }

}
