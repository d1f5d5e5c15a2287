/*
 * Read-only holder for one order member: username, contel and cdate, all strings.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 订单参与人员
 */
public class OrderMemBean {

	private String username;
	private String contel;
	private String cdate;

	public String getUsername() {
		return username;
	}

	public String getContel() {
		return contel;
	}

	public String getCdate() {
		return cdate;
	}
}
