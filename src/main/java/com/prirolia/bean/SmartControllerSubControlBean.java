/*
 * Names one sub-control and gives its index within the group. The two-argument constructor sets
 * both; the no-argument one leaves the name null and the index 0. setIndex accepts any int.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A sub-control (1 to 4) of a smart controller group, with its name.
 */
public class SmartControllerSubControlBean implements Serializable {
	private String sub_control_name;
	private int index;

	public SmartControllerSubControlBean() {
	}

	public SmartControllerSubControlBean(String sub_control_name, int index) {
		this.sub_control_name = sub_control_name;
		this.index = index;
	}

	public String getSub_control_name() {
		return sub_control_name;
	}

	public void setSub_control_name(String sub_control_name) {
		this.sub_control_name = sub_control_name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
