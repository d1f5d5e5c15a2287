package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.FlowBean;
import com.veldevo.shumahaoli.utils.UIUtils;

import java.util.List;

public class FlowAdapter extends QuickAdapter<FlowBean>{

	/**
	 * The list given to the constructor. QuickAdapter keeps its own copy, so rows added later
	 * through addAll are not in it; convert counts the rows with getCount().
	 */
	public List<FlowBean> flows;

	public FlowAdapter(Context context, List<FlowBean> flows) {
		super(context, R.layout.item_activity_flow, flows);
		this.flows = flows;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, FlowBean item) {
		TextView name = helper.getView(R.id.stepName);
		name.setText(item.getName());
		String type = item.getType();
		TextView view = helper.getView(R.id.tv_pro_status_value);

		ImageView imageView1 = helper.getView(R.id.imageView1);
		ImageView imageline =  helper.getView(R.id.imageline);
		ImageView image =  helper.getView(R.id.image);
		/**
		 * 最后一个item下面的线不花，第一个item上面的线不画
		 */
		int position = helper.getPosition();
		if(position==0){
			imageView1.setVisibility(View.INVISIBLE);

		}else{
			imageView1.setVisibility(View.VISIBLE);
		}

		// getCount() - 1 is the last row, so its lower connector line is hidden.
		if(position==getCount()-1){
			imageline.setVisibility(View.INVISIBLE);
		}else{
			imageline.setVisibility(View.VISIBLE);
		}
		// Codes "0", "1" and "2" set the status text and name colour. Code "2" also swaps the icon
		// from rec_shap to rec. Any other code is shown unchanged.
		image.setImageResource(R.drawable.rec_shap);
		if(type.equals("0")){
			type = "未开始";
			name.setTextColor(UIUtils.getColor(R.color.ordergray));
		}else if(type.equals("1")){
			type = "进行中";
			name.setTextColor(UIUtils.getColor(R.color.red));
		}else if(type.equals("2")){
			type = "已完成";
			name.setTextColor(UIUtils.getColor(R.color.order_blue));
			image.setImageResource(R.drawable.rec);
		}

		helper.setText(R.id.tv_pro_status_value,type);
	}


}
