/*
 * Wraps the URL of one grid image, which getUrl returns.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 九宫格里的一张图片
 */
public class Image {

	private String url;

	public Image(String url, int width, int height) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
