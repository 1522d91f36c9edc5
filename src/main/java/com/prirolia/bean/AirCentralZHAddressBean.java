/*
 * Holds an outdoor unit and its indoor units as plain Serializable fields, with no checks and no
 * copying. The no-argument constructor leaves both fields null, while the two-argument constructor
 * and setIndoorList keep the caller's list itself, so later changes to that list show through.
 */
package com.prirolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An outdoor unit of a central air system with the indoor units behind it.
 */
public class AirCentralZHAddressBean implements Serializable {
	private AirCentralZHInfoBean outdoor;
	private List<AirCentralZHInfoBean> indoorList;

	public AirCentralZHAddressBean() {
	}

	public AirCentralZHAddressBean(AirCentralZHInfoBean outdoor, List<AirCentralZHInfoBean> indoorList) {
		this.outdoor = outdoor;
		this.indoorList = indoorList;
	}

	public AirCentralZHInfoBean getOutdoor() {
		return outdoor;
	}

	public void setOutdoor(AirCentralZHInfoBean outdoor) {
		this.outdoor = outdoor;
	}

	public List<AirCentralZHInfoBean> getIndoorList() {
		return indoorList;
	}

	public void setIndoorList(List<AirCentralZHInfoBean> indoorList) {
		this.indoorList = indoorList;
	}

}
