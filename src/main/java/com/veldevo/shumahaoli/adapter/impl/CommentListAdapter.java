package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.CommentBean;

import java.util.List;

public class CommentListAdapter extends QuickAdapter<CommentBean> {

	/**
	 * Constructor
	 *
	 * @param context    The current context.
	 * @param layoutResId The layout resource id of each item.
	 * @param data       The comments to show.
	 */
	public CommentListAdapter(Context context, int layoutResId, List<CommentBean> data) {
		super(context, layoutResId, data);
	}

	@Override protected void convert(BaseAdapterHelper helper, CommentBean item) {
		helper.setText(R.id.tv_comment_user_name,item.getName());
		// cdate is expected in the form yyyy-MM-ddTHH:mm:ss, which is shown as yyyy-MM-dd HH:mm. A
		// string shorter than 16 characters throws.
		helper.setText(R.id.tv_comment_time, item.getCdate().replace("T"," ").substring(0, 16));
	    helper.setText(R.id.tv_comment_Content,item.getEvaluate());
	}
}
