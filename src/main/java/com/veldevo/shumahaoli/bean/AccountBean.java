/*
 * Read-only holder for the profile fields from getmyinfo: name, opid, phone, email and address.
 * All are kept as strings, sex included.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 个人信息(getmyinfo)；sex "0"女 "1"男
 */
public class AccountBean {

	private String name;
	private String sex;
	private String opid;
	private String phone;
	private String email;
	private String address;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getOpid() {
		return opid;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}
}
