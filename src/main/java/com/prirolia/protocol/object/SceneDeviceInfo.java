/*
 * Pairs a SceneDevice with a Device and prints both inside parentheses. It is filled either by the
 * no-argument constructor plus setters or by the two-argument constructor, and the no-argument one
 * leaves both fields null.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

public class SceneDeviceInfo extends JSONObject {
	private SceneDevice scenedev;
	private Device ctrlinfo;

	public SceneDeviceInfo() {
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public SceneDevice getScenedev() {
		return scenedev;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	public void setScenedev(SceneDevice scenedev) {
		this.scenedev = scenedev;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		// Each part's text comes from its own toString, or is null when that part is unset.
		builder.append("scenedev:").append(scenedev);
		builder.append(", ctrlinfo:").append(ctrlinfo);
		return builder.append(")").toString();
	}

	public SceneDeviceInfo(SceneDevice scenedev, Device ctrlinfo) {
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
}
