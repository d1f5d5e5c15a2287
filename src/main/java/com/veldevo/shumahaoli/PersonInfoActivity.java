/*
 * Loads the signed-in account's profile and fills the read-only text rows. onCreate binds the
 * views, sets the title and calls initData, which shows the loading view and posts the application
 * token to the account endpoint. A parsed account is stored in the account field, and a SUCCESS
 * message hands the display to the handler. Network errors and parse exceptions send ERROR, which
 * shows the error view with a retry. A non-ok status is handled inline with a toast instead.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.bean.AccountBean;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.DateUtil;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.veldevo.shumahaoli.widget.LoadingLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInfoActivity extends Activity {
	@Bind(R.id.userInfo_nation_value)
	public TextView userInfo_nation_value;
	@Bind(R.id.userInfo_birthday_value)
	public TextView userInfo_birthday_value;
	@Bind(R.id.userInfo_id_value)
	public TextView userInfo_id_value;
	@Bind(R.id.userInfo_phone_value)
	public TextView userInfo_phone_value;
	@Bind(R.id.userInfo_age)
	public TextView userInfo_age;
	@Bind(R.id.userInfo_aliasName)
	public TextView userInfo_aliasName;
	@Bind(R.id.userInfo_address_value)
	public TextView userInfo_address_value;
	@Bind(R.id.userInfo_gender)
	public TextView userInfo_gender;
	@Bind(R.id.ll_back)
	public LinearLayout ll_back;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.loadinglayout)
	LoadingLayout loadinglayout;
	private String result;
	/**
	 * Message codes read by handler: SUCCESS shows the stored account and ERROR shows the retry
	 * view.
	 */
	private static final int SUCCESS=0;
	private static final int ERROR=1;
	/**
	 * Written by the response callback before SUCCESS is sent, then read by the handler. If
	 * conversion gives null, SUCCESS shows the empty view.
	 */
	private AccountBean account;
	@Bind(R.id.userInfo_email_value)
	public TextView userInfo_email_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_userinfo);
		ButterKnife.bind(this);
		initView();
		initData();
	}
	/**
	 * The Handler(Callback) constructor binds to the current thread's Looper. The field
	 * initializer runs while the activity is built on the main thread, so messages are handled
	 * there.
	 */
	Handler handler = new Handler(new  android.os.Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS:
					if(account!=null){
						loadinglayout.showContent();
						userInfo_aliasName.setText(account.getName());
						String sex = account.getSex();
						// "0" is shown as 女 and "1" as 男. Any other value, null included, leaves
						// the gender row as it was.
						if("0".equals(sex)){
							userInfo_gender.setText("女");
						}else if("1".equals(sex)){
							userInfo_gender.setText("男");
						}
						userInfo_id_value.setText(account.getOpid());
						userInfo_phone_value.setText(account.getPhone());
						userInfo_email_value.setText(account.getEmail());
						userInfo_address_value.setText(account.getAddress());
						// This break skips the empty branch, so the break at the end of the case
						// is reached only from the else path.
						break;
					}else{
						loadinglayout.showEmpty(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								initData();
							}
						});
					}
					break;
				case ERROR:
					loadinglayout.showError(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initData();
						}
					});
					break;
				}
				// Returning false also lets the Handler run its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}
		});
	
	private void initData() {
		loadinglayout.showLoading();
		Map<String,String> map = new HashMap<String,String>();
		map.put("token", MyApplication.token);
		String url = CaxaApi.account_url+"getmyinfo";
		VolleyUtil.post(PersonInfoActivity.this, map, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// getString throws when "status" is absent; the catch shows the error view.
					String status = obj.getString("status");
					if(status !=null && status.equals("ok")){
						 // The "res" field is read as a JSON string and converted straight into
						 // AccountBean.
						 account =JsonUtil.convertString2VO(obj.optString("res"), AccountBean.class);
						 Message msg = new Message();
						 msg.what = SUCCESS;
						 handler.sendMessage(msg);
					}else{
						// A non-ok status shows the content view without filling any row.
						CustomToast.showToast(PersonInfoActivity.this,obj.optString("msg"),1000);
						loadinglayout.showContent();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or conversion exception takes the same ERROR path as a network
					// failure.
					handler.sendEmptyMessage(ERROR);
				}
			}
		} , new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a Volley error, both the toast and the error view appear, and the error
				// view's retry calls initData again.
				CustomToast.showToast(PersonInfoActivity.this,R.string.server_error, 1000);
				Message msg = new Message();
				msg.what = ERROR;
				handler.sendMessage(msg);
			}
		});
	}
	private void initView() {
		tv_title.setText(UIUtils.getString(R.string.myInfo));
	}

	/**
	 * Compares only the calendar year, so month and day do not count: for someone born in December
	 * of year Y, checking in January of year Y+24 returns 24.
	 */
	private int caculateAge(String birthday){
		Calendar cal_birthday = DateUtil.strToCalendar(birthday);
		Calendar cal_now = DateUtil.strToCalendar(DateUtil.getStringDate());
		return cal_now.get(Calendar.YEAR)-cal_birthday.get(Calendar.YEAR);
	}
	
	/**
	 * Bound to ll_back through the binder. Finishing closes this screen.
	 */
	@OnClick({ R.id.ll_back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}
}
