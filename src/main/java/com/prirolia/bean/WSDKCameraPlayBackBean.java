/*
 * Describes one recording by path and file size for the camera given by did, together with an int
 * bEnd. The getter and setter for bEnd are spelled getBEnd and setBEnd. All four fields start at 0
 * or null.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A recording on a camera's SD card.
 */
public class WSDKCameraPlayBackBean implements Serializable {
	private int bEnd;
	private String path;
	private String did;
	private int filesize;

	public int getBEnd() {
		return bEnd;
	}

	public void setBEnd(int bEnd) {
		this.bEnd = bEnd;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getFilesize() {
		return filesize;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

}
