/*
 * Read-only file entry of a record. ftype picks picture or video, pathmin holds the thumbnail, url
 * the full file, and remark its note.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 记录里的一个文件；ftype "0"图片 "1"视频，pathmin为缩略图
 */
public class ImageOrVedioBean {

	private String ftype;
	private String remark;
	private String pathmin;
	private String url;

	public String getFtype() {
		return ftype;
	}

	public String getRemark() {
		return remark;
	}

	public String getPathmin() {
		return pathmin;
	}

	public String getUrl() {
		return url;
	}
}
