/*
 * Read-only flow node: its trid, its display name, and a type whose string codes the class comment
 * lists.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 流程节点；type "0"未开始 "1"进行中 "2"已完成
 */
public class FlowBean {

	private String trid;
	private String name;
	private String type;

	public String getTrid() {
		return trid;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
