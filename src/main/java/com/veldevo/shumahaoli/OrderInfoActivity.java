/*
 * Shows one order's summary, keyed by the "subcono" intent extra, and loads it again each time the
 * screen resumes. getOrderInfo puts subCoNo into a request built by ParmUtil and fills four text
 * views from the first element of res.ds0. Other replies end in a loading-layout state: an empty
 * ds0 shows the empty view with retry, a non-ok status or unparseable body shows a toast and then
 * the content, and a failed request shows the error view with retry. getStatus turns the numeric
 * type into a status label.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.ParmUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.veldevo.shumahaoli.widget.LoadingLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息
 */
public class OrderInfoActivity extends Activity {
	@Bind(R.id.ll_back)
	LinearLayout ll_back;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_orderIdValue)
	TextView tv_orderIdValue;
	@Bind(R.id.tv_productNameValue)
	TextView tv_productNameValue;
	@Bind(R.id.tv_dealTimeValue)
	TextView tv_dealTimeValue;
	@Bind(R.id.tv_statusValue)
	TextView tv_statusValue;
	@Bind(R.id.myLoading)
	LoadingLayout myLoading;
	private String subCoNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = View.inflate(UIUtils.getContext(), R.layout.activity_orderinfo, null);
		setContentView(v);
		// Binding is done against the inflated root view v, which is also the content view, so the
		// ids are found in that view.
		ButterKnife.bind(this, v);
		init();
	}

	private void init() {
		subCoNo = getIntent().getStringExtra("subcono");
		// 加载标题
		tv_title.setText("订单信息");
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume rather than onCreate refreshes the data on every return to this
		// screen, and the first load happens once init has set subCoNo.
		getOrderInfo();
	}

	private void getOrderInfo() {
		myLoading.showLoading();
		ParmUtil pm = new ParmUtil(CaxaApi.orderInfo);
		pm.addparms("subCoNo", subCoNo);
		VolleyUtil.LoadStringRequest(this, pm.getResult(), new HashMap<String, String>(), new VolleyUtil.StringRequestListener() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject ob = new JSONObject(result);
					String status = ob.optString("status");
					if (status != null && status.equals("ok")) {
						JSONArray ja = ob.getJSONObject("res").getJSONArray("ds0");
						if (ja != null && ja.length() > 0) {
							// Only the first row of ds0 is shown, and any further rows are
							// ignored.
							JSONObject data = ja.getJSONObject(0);
							if (data != null) {
								tv_orderIdValue.setText(data.optString("cono"));
								tv_productNameValue.setText(data.optString("pname"));
								tv_dealTimeValue.setText(data.optString("deliverdate"));
								// The type arrives as a string and is parsed to an int. For
								// example, "3" gives "开始处理".
								tv_statusValue.setText(getStatus(Integer.parseInt(data.optString("type"))));
							}
							myLoading.showContent();
						} else {
							myLoading.showEmpty(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getOrderInfo();
								}
							});
						}
					} else {
						CustomToast.showToast(OrderInfoActivity.this, ob.optString("msg"), 1000);
						// The content view is shown even on a non-ok status, so the text fields
						// keep whatever they showed before.
						myLoading.showContent();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CustomToast.showToast(OrderInfoActivity.this, "数据异常", 1000);
					myLoading.showContent();
				}
			}

			@Override
			public void onFailed(int type) {
				myLoading.showError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getOrderInfo();
					}
				});
			}
		});
	}

	/**
	 * Maps 0 to 4 to fixed labels, and any other value returns an empty string.
	 */
	private String getStatus(int type) {
		String s = "";
		switch (type) {
			case 0:
				s = "未进行跟踪设置";
				break;
			case 1:
				s = "已进行跟踪设置";
				break;
			case 2:
				s = "已生效";
				break;
			case 3:
				s = "开始处理";
				break;
			case 4:
				s = "完成";
				break;
		}
		return s;
	}
}
