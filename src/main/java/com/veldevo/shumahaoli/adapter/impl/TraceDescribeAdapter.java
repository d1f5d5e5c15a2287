/*
 * Binds the trace node rows of one order: node name, value, a type label, and an operation
 * control. The control is active only when the saved login username matches
 * FlowDetailsActivity.name, ignoring case, and FlowDetailsActivity.flag_order_start is true. Those
 * static fields are read at bind time, so their values at that moment decide each row. When the
 * control is active, a tap opens FlowUploadAndUpdateActivity in update mode with the node's ids
 * and the order number given to the constructor.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veldevo.shumahaoli.FlowDetailsActivity;
import com.veldevo.shumahaoli.FlowUploadAndUpdateActivity;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.TraceDescribeBean;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.UIUtils;

import java.util.List;

/**
 * 描   述：扫码A之不同的节点描述适配器
 */
public class TraceDescribeAdapter extends QuickAdapter<TraceDescribeBean> {

    /**
     * Order number passed unchanged to the update screen.
     */
    public String sono;

    public TraceDescribeAdapter(Context context, int layoutResId, List<TraceDescribeBean> data,String sono) {
        super(context, layoutResId, data);
        this.sono = sono;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final TraceDescribeBean item) {
        helper.setText(R.id.productName_Value, item.getName());
        helper.setText(R.id.describe_Value, item.getValue());

        /**
         * 类型:0表示文字
         * 1表示图片
         */
        String type = item.getType();
        if (!TextUtils.isEmpty(type)){
            // Type 0 is labelled text and 1 image. Other numbers leave the label as it was, and
            // non-numeric text makes parseInt throw.
            switch (Integer.parseInt(type)){
                case 0:
                    helper.setText(R.id.type_Value, "文字");
                    break;
                case 1:
                    helper.setText(R.id.type_Value, "图片");
                    break;
            }
        }

        //显示操作的字段
        String userName = SharedPreferencesUtil.read(UIUtils.getContext(), "username", "");
        // An empty saved username never matches, so the row stays inactive.
        if(!TextUtils.isEmpty(userName) && userName.equalsIgnoreCase(FlowDetailsActivity.name) && FlowDetailsActivity.flag_order_start){//上传者是自己
            helper.setTextColor(R.id.operation_Value, UIUtils.getContext().getResources().getColor(R.color.blue_19aafb));
            helper.setOnClickListener(R.id.ll_upload, new View.OnClickListener() {//添加上传的跳转
                @Override
                public void onClick(View v) {
                    Intent upload = new Intent(UIUtils.getContext(),FlowUploadAndUpdateActivity.class);
                    // This flag lets the activity start even when context is not an Activity.
                    upload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    upload.putExtra("flag",1);//更新
                    upload.putExtra("traceName",item.getName());
                    upload.putExtra("trid",item.getTrid());//更新字段trid
                    upload.putExtra("trmsid",item.getTrmsid());//更新字段trmsid
                    upload.putExtra("sono",sono);//更新sono
                    context.startActivity(upload);
                }
            });
        }else{
            // Black text marks the operation as unavailable for other users or before the order
            // has started.
            helper.setTextColor(R.id.operation_Value, UIUtils.getContext().getResources().getColor(R.color.black));
        }
    }
}
