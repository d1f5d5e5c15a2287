/*
 * Holds a lazily created Volley queue and sends form POSTs through it without caching or retries.
 * LoadStringRequest wraps post with a two-method listener that receives either the response body
 * or an HTTP status code.
 */
package com.veldevo.shumahaoli.utils;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 全局唯一的请求队列。回调在主线程执行。
 */
public class VolleyUtil {
	private static RequestQueue mQueue;

	public static void initialize(Context context) {
		// The queue is created once with the application context, and every later call reuses it.
		// post calls this itself, so no setup call is needed first.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	/**
	 * 表单POST；params为null时只请求url(参数已在url中)。
	 */
	public static void post(Context context, final Map<String, String> params, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		initialize(context);
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				// Volley builds the form body from this map; a null map leaves the body empty.
				return params;
			}
		};
		request.setShouldCache(false);
		// POST不自动重发，避免重复提交
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		mQueue.add(request);
	}

	/**
	 * onFailed的type为HTTP状态码，没有响应(网络错误、超时)时为-1。
	 */
	public static void LoadStringRequest(Context context, String url, Map<String, String> params,
			final StringRequestListener listener) {
		post(context, params, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// networkResponse is null when no HTTP reply arrived, which is why -1 is passed.
				listener.onFailed(error.networkResponse == null ? -1 : error.networkResponse.statusCode);
			}
		});
	}

	public interface StringRequestListener {
		void onSuccess(String result);

		void onFailed(int type);
	}
}
