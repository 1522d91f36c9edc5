/*
 * Stores six icon strings and six name strings, numbered 0 to 5 in their field names, plus an ir
 * flag and a serial. Each field has its own getter and setter, and nothing links one slot to
 * another. The implicit no-argument constructor leaves every string null and ir false, so readers
 * must handle slots that were never set.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The key names and icons a heater keeps in its additional information.
 */
public class HeaterAdditionalInfoBean implements Serializable {
	/**
	 * Icon slot n goes with name slot n (icon0 with name0). There is no array, so code that walks
	 * all six slots must name each field in turn.
	 */
	private String icon0;
	private String icon1;
	private String icon2;
	private String icon3;
	private String icon4;
	private String icon5;
	private String name0;
	private String name1;
	private String name2;
	private String name3;
	private String name4;
	private String name5;
	/**
	 * Stays false until setIr is called; isIr and getIr both read it.
	 */
	private boolean ir;
	private String sn;

	public String getIcon0() {
		return icon0;
	}

	public void setIcon0(String icon0) {
		this.icon0 = icon0;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public String getIcon3() {
		return icon3;
	}

	public void setIcon3(String icon3) {
		this.icon3 = icon3;
	}

	public String getIcon4() {
		return icon4;
	}

	public void setIcon4(String icon4) {
		this.icon4 = icon4;
	}

	public String getIcon5() {
		return icon5;
	}

	public void setIcon5(String icon5) {
		this.icon5 = icon5;
	}

	public String getName0() {
		return name0;
	}

	public void setName0(String name0) {
		this.name0 = name0;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}

	public String getName4() {
		return name4;
	}

	public void setName4(String name4) {
		this.name4 = name4;
	}

	public String getName5() {
		return name5;
	}

	public void setName5(String name5) {
		this.name5 = name5;
	}

	public boolean isIr() {
		return ir;
	}

	public void setIr(boolean ir) {
		this.ir = ir;
	}

	/** Kotlin callers read this flag as .ir as well as .isIr. */
	public boolean getIr() {
		return ir;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
