/*
 * Read-only holder for an attachment's name, cdate and url. None of its fields have setters here.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 附件
 */
public class AccessBean {

	private String name;
	private String cdate;
	private String url;

	public String getName() {
		return name;
	}

	public String getCdate() {
		return cdate;
	}

	public String getUrl() {
		return url;
	}
}
