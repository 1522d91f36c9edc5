package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * A scene: id, name, picture number and the short number gateways run it by locally.
 */
public class SceneBean implements Serializable {
	private String id;
	private String name;
	private int imageno;
	private String shortnumber;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageno() {
		return imageno;
	}

	public void setImageno(int imageno) {
		this.imageno = imageno;
	}

	public String getShortnumber() {
		return shortnumber;
	}

	public void setShortnumber(String shortnumber) {
		this.shortnumber = shortnumber;
	}

}
