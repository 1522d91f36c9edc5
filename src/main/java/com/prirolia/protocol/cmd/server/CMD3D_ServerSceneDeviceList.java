/*
 * Holds the device actions of one scene: the scene id and a list of SceneDeviceInfo; the
 * two-argument constructor chains to the no-argument one, which sets CMDByte to 0x3D.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.SceneDeviceInfo;
import java.util.List;

/**
 * 3D 服务器回复:场景中的设备动作。
 */
public class CMD3D_ServerSceneDeviceList extends ServerCommand {
	public static final byte Command = (byte) 0x3D;

	private String sceneid;
	/**
	 * Kept by reference, not copied.
	 */
	private List<SceneDeviceInfo> devices;

	public CMD3D_ServerSceneDeviceList() {
		super();
		CMDByte = Command;
	}

	public CMD3D_ServerSceneDeviceList(String sceneid, List<SceneDeviceInfo> devices) {
		this();
		this.sceneid = sceneid;
		this.devices = devices;
	}

	public String getSceneid() {
		return sceneid;
	}

	public List<SceneDeviceInfo> getDevices() {
		return devices;
	}
}
