/*
 * Checks the serial number, password, device name and room fields for adding a device, then builds
 * a CMD0C_AddMasterDevice and sends it through the PublicConnectServer singleton. A failed check
 * logs a short message and returns without sending anything.
 */
package com.prirolia.sdk.cmd.device;

import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.sdk.means.PublicConnectServer;
import com.prirolia.sdk.tool.Tool_Log4Trace;

/**
 * 添加附属设备
 * 
 */
public class ReceiveDeviceAddOther {
	/**
	 * 
	 * @param sn
	 *            要添加设备的sn
	 * @param password
	 *            添加设备的密码
	 * @param deviceName
	 *            设备名
	 * @param roomId
	 *            房间id
	 * @param roomName
	 *            房间名称
	 */
	public void send(String sn, String password, String deviceName,
			String roomId, String roomName) {
		if (sn == null || "".equals(sn)) {
			Tool_Log4Trace.showInformation("sn null");
			return;
		}
		if (password == null || "".equals(password)) {
			Tool_Log4Trace.showInformation("pwd null");
			return;
		}
		// The password must be exactly 3 characters and the sn exactly 14. These length checks run
		// after the null and empty checks, so length() is never called on null.
		if (3 != password.length()) {
			Tool_Log4Trace.showInformation("pwd errer");
			return;
		}
		if (14 != sn.length()) {
			Tool_Log4Trace.showInformation("sn errer");
			return;
		}
		if (deviceName == null || "".equals(deviceName)) {
			Tool_Log4Trace.showInformation("device_name null");
			return;
		}
		if (roomId == null || "".equals(roomId)) {
			Tool_Log4Trace.showInformation("room id null");
			return;
		}
		if (roomName == null || "".equals(roomName)) {
			Tool_Log4Trace.showInformation("room name null");
			return;
		}

		CMD0C_AddMasterDevice cmd;
		cmd = new CMD0C_AddMasterDevice();
		cmd.setReqpass(true);
		cmd.setPassword(password);
		cmd.setName(deviceName);
		cmd.setPlace(roomName);
		cmd.setGroupid(roomId);
		// Because sn is known to be 14 characters, substring(0, 2) cannot fail. An "0E" prefix, in
		// any case, is dropped: "0eAABBCCDDEEFF" gives the mac "AABBCCDDEEFF". Any other sn goes
		// in whole.
		if ("0E".equals(sn.substring(0, 2).toUpperCase())) {
			cmd.setMac(sn.substring(2));
			PublicConnectServer cs = PublicConnectServer.getInstance();
			cs.send(cmd);
		} else {
			cmd.setMac(sn);
			PublicConnectServer cs = PublicConnectServer.getInstance();
			cs.send(cmd);
		}
	}

	
}
