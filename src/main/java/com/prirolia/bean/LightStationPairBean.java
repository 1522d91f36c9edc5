package com.prirolia.bean;

import java.io.Serializable;

/**
 * A key of a light station to pair: the station's serial, the key's label and its number.
 */
public class LightStationPairBean implements Serializable {
	private String sn;
	private String name;
	private int num;

	public LightStationPairBean() {
	}

	public LightStationPairBean(String sn, String name, int num) {
		this.sn = sn;
		this.name = name;
		this.num = num;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
