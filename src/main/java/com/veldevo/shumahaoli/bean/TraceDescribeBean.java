/*
 * Read-only description entry of a flow node. It holds name and value, a type that tells text from
 * image, and the trid and trmsid ids.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 节点描述；type "0"文字 "1"图片
 */
public class TraceDescribeBean {

	private String name;
	private String value;
	private String type;
	private String trid;
	private String trmsid;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public String getTrid() {
		return trid;
	}

	public String getTrmsid() {
		return trmsid;
	}
}
