/*
 * Callback pair a login model uses to report success or failure.
 */
package com.veldevo.shumahaoli.model;

import com.veldevo.shumahaoli.bean.LoginBean;

public interface OnLoginListener
{
	void loginSuccessed(LoginBean bean);
	void onFailed();
}
