/*
 * Mutable holder for eight string properties with plain getters and setters. Implementing
 * Serializable lets an instance go into an Intent extra or a Bundle as one object.
 */
package com.veldevo.shumahaoli.bean;

import java.io.Serializable;

public class OrderBean implements Serializable{
	private String tacename;
	private String cdate;
	private String pnumber;
	private String sono;
	private String poid;
	private String tracetype;
	private String type;
	private String trid;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTracetype() {
		return tracetype;
	}
	public void setTracetype(String tracetype) {
		this.tracetype = tracetype;
	}
	public String getTrid() {
		return trid;
	}
	public void setTrid(String trid) {
		this.trid = trid;
	}
	public String getTacename() {
		return tacename;
	}
	public void setTacename(String tacename) {
		this.tacename = tacename;
	}
	/**
	 * This accessor pair is named podid but reads and writes the poid field, so callers reach poid
	 * through getPodid and setPodid.
	 */
	public String getPodid() {
		return poid;
	}
	public void setPodid(String podid) {
		this.poid = podid;
	}
	public String getCdate() {
		return cdate;
	}
	public void setCdate(String cdate) {
		this.cdate = cdate;
	}
	public String getPnumber() {
		return pnumber;
	}
	public void setPnumber(String pnumber) {
		this.pnumber = pnumber;
	}
	public String getSono() {
		return sono;
	}
	public void setSono(String sono) {
		this.sono = sono;
	}
	
}
