/*
 * Read-only entry record: name, remark, cdate and type, plus an array of attached files, each an
 * ImageOrVedioBean whose ftype marks picture or video.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 录入记录；urls里ftype "0"为图片 "1"为视频
 */
public class OperateRecordBean {

	private String name;
	private String remark;
	private String cdate;
	private String type;
	private ImageOrVedioBean[] urls;

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getCdate() {
		return cdate;
	}

	public String getType() {
		return type;
	}

	public ImageOrVedioBean[] getUrls() {
		return urls;
	}
}
