/*
 * Holder for a username and pw that only has setters; no getters are declared here.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 登录成功的用户
 */
public class LoginBean {

	private String username;
	private String pw;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}
}
