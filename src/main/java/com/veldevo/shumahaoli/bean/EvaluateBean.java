/*
 * Read-only name/value pair, pname and pvalue, for one product configuration item.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 产品配置项
 */
public class EvaluateBean {

	private String pname;
	private String pvalue;

	public String getPname() {
		return pname;
	}

	public String getPvalue() {
		return pvalue;
	}
}
