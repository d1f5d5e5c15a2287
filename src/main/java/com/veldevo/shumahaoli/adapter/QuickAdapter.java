/*
 * Supplies a single-layout adapter. getView gets a row helper from BaseAdapterHelper and passes
 * it, with the item, to the subclass's convert. The adapter owns its list, which grows through
 * addAll and empties through clear, and each of these refreshes the attached views.
 */
package com.veldevo.shumahaoli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的列表Adapter。传入的list复制一份作为数据，调用方之后改动它不影响已显示的列表；null按空表处理；
 * 子类在convert里绑定一行。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	protected Context context;
	private int layoutResId;
	private List<T> data;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
		convert(helper, getItem(position));
		return helper.convertView;
	}

	public void addAll(List<T> elem) {
		if (elem != null) {
			// A null argument adds nothing but still triggers a refresh.
			data.addAll(elem);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);
}
