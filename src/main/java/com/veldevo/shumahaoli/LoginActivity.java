package com.veldevo.shumahaoli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.veldevo.shumahaoli.presenter.LoginPresenter;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.view.ILoginView;

/**
 * Description: 登录页面
 */
public class LoginActivity extends Activity implements ILoginView {
	private EditText login_userName;
	private EditText login_userPwd;
	private LoginPresenter presenter;
	// Looper of the worker that started the last login; quit at the next login or at destroy.
	private volatile Looper looper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_login);
		login_userName = (EditText) findViewById(R.id.login_userName);
		login_userPwd = (EditText) findViewById(R.id.login_userPwd);
		// Built on the main thread, so the presenter's Handler posts the view calls here.
		presenter = new LoginPresenter(this);
		findViewById(R.id.submit_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quitLooper();
				// LoginMedol.login returns at once; the outcome comes through the presenter's Handler.
				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						looper = Looper.myLooper();
						presenter.login();
					}
				}.start();
			}
		});
	}

	private void quitLooper() {
		if (looper != null) {
			looper.quit();
			looper = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		quitLooper();
	}

	@Override
	public String getUserName() {
		return login_userName.getText().toString().trim();
	}

	@Override
	public String getPw() {
		return login_userPwd.getText().toString();
	}

	@Override
	public void toMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void showFailed() {
		CustomToast.showToast(this, "登录失败", 1000);
	}
}
