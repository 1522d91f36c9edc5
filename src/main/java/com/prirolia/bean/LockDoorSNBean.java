package com.prirolia.bean;

import java.io.Serializable;

/**
 * The lock serial that belongs to a door lock device.
 */
public class LockDoorSNBean implements Serializable {
	private String id;
	private String sn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
