/*
 * Callback pair that reports a fetched order list or a failure.
 */
package com.veldevo.shumahaoli.model;

import com.veldevo.shumahaoli.bean.OrderBean;

import java.util.List;

public interface OnOrderListerner {

	void onSuccessed(List<OrderBean> list);

	void onFailed();

}
