package com.prirolia.bean;

import java.io.Serializable;

/**
 * One air conditioner (indoor or outdoor unit) of a central air system: its address code and name.
 */
public class AirCentralZHInfoBean implements Serializable {
	private String code;
	private String name;

	public AirCentralZHInfoBean() {
	}

	public AirCentralZHInfoBean(String code) {
		this.code = code;
	}

	public AirCentralZHInfoBean(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
