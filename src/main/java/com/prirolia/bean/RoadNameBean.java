package com.prirolia.bean;

import java.io.Serializable;

/**
 * The name a user gave to one channel (way) of a device.
 */
public class RoadNameBean implements Serializable {
	private String name;
	private String way;
	private String sn;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
