/*
 * Links one device to one scene, with a sort index giving the device's position in that scene. All
 * three fields have getters and setters and render as JSON through the JSONObject base. Nothing
 * checks that sceneid or devid is non-null.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.JSONObject;

/**
 * A device's place in a scene: the scene, the device and the order.
 */
public class SceneDevice extends JSONObject {
	private String sceneid;
	private String devid;
	private int sortidx;

	public SceneDevice() {
	}

	public SceneDevice(String sceneid, String devid, int sortidx) {
		this.sceneid = sceneid;
		this.devid = devid;
		this.sortidx = sortidx;
	}

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}
}
