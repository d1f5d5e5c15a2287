/*
 * Binds each OrderBean to an item_frag_order row. The pnumber percentage drives the progress text,
 * its colour and the bar, cdate supplies the dates, and tracetype plus tacename form the status
 * line. The type passed to the constructor decides which blocks show, and a marker appears when
 * the order's podid is in CompleteOrNotOrderFragment.order_HdList.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.fragment.CompleteOrNotOrderFragment;
import com.veldevo.shumahaoli.utils.UIUtils;

import java.util.List;

public class CompleteOrNotOrderAdapter extends QuickAdapter<OrderBean> {

	// 标记当前为哪一个项目
	public String type;

	public CompleteOrNotOrderAdapter(Context context, List<OrderBean> orders, String type) {
		super(context,R.layout.item_frag_order,orders);
		this.type = type;
		for(int i = 0;i<CompleteOrNotOrderFragment.order_HdList.size();i++) {
			Log.e("order_HdList---->", CompleteOrNotOrderFragment.order_HdList.get(i));
		}
	}

	@Override
	protected void convert(BaseAdapterHelper helper, OrderBean item) {
		//进度条百分比
		String process = item.getPnumber();
		//百分比文本
		TextView order_progress = helper.getView(R.id.order_progress);
		order_progress.setText(process+"%");
		// A progress of exactly 0 is grey; any other value is red.
		if(process.equals("0")){
			order_progress.setTextColor(UIUtils.getColor(R.color.gary));
		}else{
			order_progress.setTextColor(UIUtils.getColor(R.color.pro_red));
		}
		ProgressBar order_progressbar = helper.getView(R.id.order_progressbar);
		// pnumber must be a whole-number string, since parseInt throws otherwise; for example 45
		// sets the bar to 45.
		order_progressbar.setProgress(Integer.parseInt(process));

		helper.setText(R.id.support_number, item.getSono());
		// Keeps the part of cdate before the first T, or the whole value when it has none.
		helper.setText(R.id.customerOrderIdOrDeadLine_value, item.getCdate().split("T")[0]);
		LinearLayout com_ll = helper.getView(R.id.com_ll);
		LinearLayout pro_ll = helper.getView(R.id.pro_ll);
		TextView com_time = helper.getView(R.id.com_time);
		com_time.setText(item.getCdate().split("T")[0]);

		TextView com_time_uncom = helper.getView(R.id.com_time_uncom);

		String tracetype = item.getTracetype();

		// Codes 0, 1 and 2 become 未开始, 执行中 and 已结束; other codes are shown as they are.
		if (!TextUtils.isEmpty(tracetype)) {
			if(tracetype.equals("0")){
				tracetype="未开始";
			}else if(tracetype.equals("1")){
				tracetype="执行中";
			}else if(tracetype.equals("2")){
				tracetype="已结束";
			}
		}
		// A progress of 100 replaces the status line with 已完成.
		if(process.equals("100")){
			com_time_uncom.setText("已完成");
		}else{
			com_time_uncom.setText(item.getTacename() + tracetype);
		}
		// Type 1 hides the status line and the progress block; any other type shows all three
		// blocks.
		if(type.equals("1")){
			com_time_uncom.setVisibility(View.GONE);
			com_ll.setVisibility(View.VISIBLE);
			pro_ll.setVisibility(View.GONE);
		}else{
			com_time_uncom.setVisibility(View.VISIBLE);
			com_ll.setVisibility(View.VISIBLE);
			pro_ll.setVisibility(View.VISIBLE);
		}

		if (CompleteOrNotOrderFragment.order_HdList.contains(item.getPodid())) {
			helper.setVisible(R.id.iv_hd_orderItem, true);
		} else {
			helper.setVisible(R.id.iv_hd_orderItem, false);
		}
	}

}
