/*
 * Keeps a pair of strings, the _kn field and the _srcCode field, for each of the back, ch, ok, on,
 * power and vol keys, plus order_no, rid, rmodel, version and zip. Every field is a string that
 * starts null. The getters and setters keep the underscore in their names (getBack_kn), so
 * property names match field names exactly. Nothing here checks or decodes the codes; callers read
 * the pair for the key they need.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A matched IR code library of a remote: the codes of its main keys.
 */
public class OmnipotentMathCodeDean implements Serializable {
	/**
	 * The two fields of each key's pair are set separately, so one can hold a value while the
	 * other is still null.
	 */
	private String back_kn;
	private String back_srcCode;
	private String ch_kn;
	private String ch_srcCode;
	private String ok_kn;
	private String ok_srcCode;
	private String on_kn;
	private String on_srcCode;
	private String order_no;
	private String power_kn;
	private String power_srcCode;
	private String rid;
	private String rmodel;
	/**
	 * version and zip are strings here, unlike the int fields of the same names in
	 * TestLittleAppleBean, so a value moved between the two classes must be converted.
	 */
	private String version;
	private String vol_kn;
	private String vol_srcCode;
	private String zip;

	public String getBack_kn() {
		return back_kn;
	}

	public void setBack_kn(String back_kn) {
		this.back_kn = back_kn;
	}

	public String getBack_srcCode() {
		return back_srcCode;
	}

	public void setBack_srcCode(String back_srcCode) {
		this.back_srcCode = back_srcCode;
	}

	public String getCh_kn() {
		return ch_kn;
	}

	public void setCh_kn(String ch_kn) {
		this.ch_kn = ch_kn;
	}

	public String getCh_srcCode() {
		return ch_srcCode;
	}

	public void setCh_srcCode(String ch_srcCode) {
		this.ch_srcCode = ch_srcCode;
	}

	public String getOk_kn() {
		return ok_kn;
	}

	public void setOk_kn(String ok_kn) {
		this.ok_kn = ok_kn;
	}

	public String getOk_srcCode() {
		return ok_srcCode;
	}

	public void setOk_srcCode(String ok_srcCode) {
		this.ok_srcCode = ok_srcCode;
	}

	public String getOn_kn() {
		return on_kn;
	}

	public void setOn_kn(String on_kn) {
		this.on_kn = on_kn;
	}

	public String getOn_srcCode() {
		return on_srcCode;
	}

	public void setOn_srcCode(String on_srcCode) {
		this.on_srcCode = on_srcCode;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPower_kn() {
		return power_kn;
	}

	public void setPower_kn(String power_kn) {
		this.power_kn = power_kn;
	}

	public String getPower_srcCode() {
		return power_srcCode;
	}

	public void setPower_srcCode(String power_srcCode) {
		this.power_srcCode = power_srcCode;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRmodel() {
		return rmodel;
	}

	public void setRmodel(String rmodel) {
		this.rmodel = rmodel;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVol_kn() {
		return vol_kn;
	}

	public void setVol_kn(String vol_kn) {
		this.vol_kn = vol_kn;
	}

	public String getVol_srcCode() {
		return vol_srcCode;
	}

	public void setVol_srcCode(String vol_srcCode) {
		this.vol_srcCode = vol_srcCode;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

}
