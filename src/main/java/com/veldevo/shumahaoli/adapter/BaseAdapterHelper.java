/*
 * Holds one inflated row and caches its child views by id, so findViewById runs once per row view
 * instead of on every bind. QuickAdapter calls get for each position. A recycled convertView
 * carries its helper in its tag, so the cache moves with the row. The chained setters all go
 * through getView and return this.
 */
package com.veldevo.shumahaoli.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 一行的ViewHolder：随convertView复用，缓存findViewById的结果。
 */
public class BaseAdapterHelper {
	private final SparseArray<View> views = new SparseArray<View>();
	final View convertView;
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this helper again when the list recycles the row.
		convertView.setTag(this);
	}

	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		BaseAdapterHelper helper = convertView == null ? new BaseAdapterHelper(context, parent, layoutId)
				: (BaseAdapterHelper) convertView.getTag();
		// The position is updated on reuse too, because one helper serves many positions over
		// time.
		helper.position = position;
		return helper;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			// An id the row does not contain caches null, so later lookups repeat findViewById for
			// it.
			views.put(viewId, view);
		}
		return (V) view;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	/** 当前绑定的行号 */
	public int getPosition() {
		return position;
	}
}
