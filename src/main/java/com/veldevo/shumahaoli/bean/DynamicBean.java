/*
 * Data holder with public fields only; every field starts null.
 */
package com.veldevo.shumahaoli.bean;

public class DynamicBean {

	public String remark;

	public String type;

	public String name;

	public String cdate;

	public String trid;

	public String theme;

	public String cid;

	public String[] urls;

	public String flag;

}
