/*
 * Groups a named control, its index and the list of sub-controls under it; SmartControllerKeyBean
 * holds a list of these for one serial. The three-argument constructor and setSubs store the given
 * list reference itself, so later changes to that list show through this bean.
 */
package com.prirolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A control group of a smart controller: its name, number and sub-controls.
 */
public class SmartControllerControlBean implements Serializable {
	private String control_name;
	private int index;
	private List<SmartControllerSubControlBean> subs;

	public SmartControllerControlBean() {
	}

	public SmartControllerControlBean(String control_name, int index, List<SmartControllerSubControlBean> subs) {
		this.control_name = control_name;
		this.index = index;
		this.subs = subs;
	}

	public String getControl_name() {
		return control_name;
	}

	public void setControl_name(String control_name) {
		this.control_name = control_name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List<SmartControllerSubControlBean> getSubs() {
		return subs;
	}

	public void setSubs(List<SmartControllerSubControlBean> subs) {
		this.subs = subs;
	}

}
