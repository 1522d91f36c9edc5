/*
 * Holds the type, path, time and uid of one capture as plain strings, with no validation; every
 * field stays null until it is set, and the whole record is Serializable.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A picture or video taken by a camera.
 */
public class AlbumBean implements Serializable {
	private String type;
	private String path;
	private String time;
	private String uid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
