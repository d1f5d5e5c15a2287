package com.veldevo.shumahaoli.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.bean.LoginBean;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.ParmUtil;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMedol implements ILoginMedol {

	@Override
	public void login(final String username, final String pw, final OnLoginListener onLoginListener) {
		// 1.在后台线程处理业务
		new Thread() {
			@Override
			public void run() {
				ParmUtil pm = new ParmUtil(CaxaApi.login);
				pm.addparms("username", username);
				pm.addparms("pw", pw);
				// devicetype is always "2". channelid falls back to "0123" when no Channel_ID has
				// been saved.
				pm.addparms("devicetype", "2");
				pm.addparms("channelid", SharedPreferencesUtil.read(UIUtils.getContext(), "Channel_ID", "0123"));
				VolleyUtil.post(UIUtils.getContext(), null, pm.getResult(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// 1.解析json数据
						try {									
							JSONObject obj = new JSONObject(response);							
							if (obj.getString("status").equals("ok")) {							
								JSONArray ja = obj.getJSONObject("res").getJSONArray("ds");				
								// Only the first entry of "ds" is used. An empty array throws
								// JSONException, which goes to onFailed like any malformed reply.
								JSONObject object = (JSONObject) ja.get(0);
								// The token is kept in memory and in preferences.
								// OrderOrSystemFragment checks the first and builds its URL from
								// the second.
								MyApplication.token = object.getString("token");
								SharedPreferencesUtil.save(UIUtils.getContext(), "token", object.getString("token"));
								SharedPreferencesUtil.save(UIUtils.getContext(), "username", username);
								//2.通知Presenter
								LoginBean loginBean =new LoginBean();
								loginBean.setUsername(username);
								loginBean.setPw(pw);
								onLoginListener.loginSuccessed(loginBean);
							} else {
								// On a non-ok status the server's msg is toasted; onFailed would
								// replace it with the view's generic toast, so it is left to
								// network errors and malformed replies.
								CustomToast.showToast(UIUtils.getContext(), obj.getString("msg"), 1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							onLoginListener.onFailed();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onLoginListener.onFailed();
					}
				});
			}
		}.start();
	}

}
