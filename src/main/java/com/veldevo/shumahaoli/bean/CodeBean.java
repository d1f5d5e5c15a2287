/*
 * Mutable holder for five string properties with plain getters and setters and no checks, so each
 * value stays null until it is set.
 */
package com.veldevo.shumahaoli.bean;

public class CodeBean {

	private String sono;
	private String type;
	private String poid;
	private String trid;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSono() {
		return sono;
	}

	public void setSono(String sono) {
		this.sono = sono;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public String getTrid() {
		return trid;
	}

	public void setTrid(String trid) {
		this.trid = trid;
	}

}
