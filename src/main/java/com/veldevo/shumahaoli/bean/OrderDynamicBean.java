/*
 * Adds getters for the fields it inherits from DynamicBean. It also adds two public String arrays
 * for the video thumbnails and video URLs, which can be read directly or through their getters.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 工单动态(getorderdynamic)：DynamicBean加上视频缩略图和视频地址。
 */
public class OrderDynamicBean extends DynamicBean {

	public String[] videoimgurl;

	public String[] videourl;

	public String getFlag() {
		return flag;
	}

	public String getTheme() {
		return theme;
	}

	public String getName() {
		return name;
	}

	public String getCdate() {
		return cdate;
	}

	public String getRemark() {
		return remark;
	}

	public String[] getUrls() {
		return urls;
	}

	public String[] getVideoimgurl() {
		return videoimgurl;
	}

	public String[] getVideourl() {
		return videourl;
	}
}
