/*
 * Fetches an order list with a POST through VolleyUtil and turns each reply into exactly one
 * listener call: onSuccessed with the parsed list, or onFailed.
 */
package com.veldevo.shumahaoli.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OrderMedol implements IOrderMedol {

	/**
	 * stringUrl已带参数。"ok"时把res.ds交给onSuccessed；网络错误、status不是"ok"或解析失败都调onFailed。
	 */
	@Override
	public void getOrderList(String stringUrl, final OnOrderListerner onOrderListerner) {
		VolleyUtil.post(UIUtils.getContext(), null, stringUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<OrderBean> list = null;
				try {
					JSONObject obj = new JSONObject(response);
					// A missing status gives an empty string from optString and fails this check.
					// A missing res or ds throws JSONException.
					if (obj.optString("status").equals("ok")) {
						list = JsonUtil.convertString2Collection(obj.getJSONObject("res").getJSONArray("ds").toString(),
								new TypeToken<List<OrderBean>>() {
								});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// list stays null when the status is not ok, when the JSON is bad, or when
				// JsonUtil returns null, and each of these cases reports onFailed.
				if (list != null) {
					onOrderListerner.onSuccessed(list);
				} else {
					onOrderListerner.onFailed();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onOrderListerner.onFailed();
			}
		});
	}
}
