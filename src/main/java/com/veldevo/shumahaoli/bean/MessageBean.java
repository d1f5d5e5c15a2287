/*
 * Read-only message holding its text in context, plus its cdate.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 订单或系统消息
 */
public class MessageBean {

	private String context;
	private String cdate;

	public String getContext() {
		return context;
	}

	public String getCdate() {
		return cdate;
	}
}
