/*
 * Collects feedback text and posts it, with the session token, to the feedback endpoint. onCreate
 * wires both the back row and the send checkbox to the same onClick, which tells them apart only
 * by view id, so any other view given this listener would act as send. A reply whose status is
 * "ok" closes the page. Any other status shows the server's msg and keeps the typed text for
 * another try.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 意见反馈
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {
	private EditText et_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_feedback);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
		findViewById(R.id.ll_back).setOnClickListener(this);
		// ck_right serves as the send button.
		CheckBox ck_right = (CheckBox) findViewById(R.id.ck_right);
		ck_right.setVisibility(View.VISIBLE);
		ck_right.setText(R.string.send);
		ck_right.setBackgroundDrawable(null);
		ck_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
			return;
		}
		// The text is trimmed before the empty check, so a body of only spaces is refused with a
		// toast and no request is sent.
		String content = et_feedback.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			CustomToast.showToast(this, "请输入反馈内容", 1000);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.token);
		params.put("content", content);
		VolleyUtil.post(this, params, CaxaApi.feedback, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// A reply without "status" or "msg", or a body that is not JSON, lands in the
					// catch below: the trace is printed and no toast is shown.
					if (obj.getString("status").equals("ok")) {
						CustomToast.showToast(FeedBackActivity.this, "提交成功", 1000);
						finish();
					} else {
						CustomToast.showToast(FeedBackActivity.this, obj.getString("msg"), 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley network and HTTP failures arrive here and get a generic server-error
				// toast, while the page stays open with its text.
				CustomToast.showToast(FeedBackActivity.this, R.string.server_error, 1000);
			}
		});
	}
}
