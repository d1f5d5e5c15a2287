/*
 * Connects a login view to LoginMedol. login reads the username and password from the view and
 * hands them to the model. Each outcome is posted through handler, so the view's methods run on
 * the looper of the thread that created the presenter.
 */
package com.veldevo.shumahaoli.presenter;

import android.os.Handler;

import com.veldevo.shumahaoli.bean.LoginBean;
import com.veldevo.shumahaoli.model.ILoginMedol;
import com.veldevo.shumahaoli.model.LoginMedol;
import com.veldevo.shumahaoli.model.OnLoginListener;
import com.veldevo.shumahaoli.view.ILoginView;

/**
 * Presenter
 * 1.处理了Model和View的交互调用
 * 2.把 Model的数据 回调到View中
 * */
public class LoginPresenter 
{
	public ILoginView iLoginView;
	public ILoginMedol iLoginMedol;
	/**
	 * new Handler() binds to the constructing thread's looper, so the presenter must be built on a
	 * thread that has one.
	 */
	public Handler handler = new Handler();
	
	public LoginPresenter(ILoginView iLoginView)
	{
		this.iLoginView=iLoginView;
		iLoginMedol=new LoginMedol();
	}
	
	public   void login() {//登陆请求
		iLoginMedol.login(iLoginView.getUserName(), iLoginView.getPw(), new OnLoginListener() {			
			@Override
			public void onFailed() {
				handler.post(new Runnable() {
					public void run() {
						iLoginView.showFailed();
					}
				});				
			}
			
			@Override
			public void loginSuccessed(LoginBean bean) {
				handler.post(new Runnable() {
					public void run() {
						iLoginView.toMainActivity();
					}
				});				
			}
		});	
	}
}
