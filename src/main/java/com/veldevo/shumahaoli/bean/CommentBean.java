/*
 * Read-only holder for one comment: the commenter's name, its cdate and the evaluate text.
 */
package com.veldevo.shumahaoli.bean;

/**
 * 评论
 */
public class CommentBean {

	private String name;
	private String cdate;
	private String evaluate;

	public String getName() {
		return name;
	}

	public String getCdate() {
		return cdate;
	}

	public String getEvaluate() {
		return evaluate;
	}
}
