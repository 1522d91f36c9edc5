package com.prirolia.sdk.means;

import com.prirolia.protocol.object.device.Device;

/**
 * Sends a device command built by the sdk.control classes.
 */
public class PublicDeviceControl {

	private static PublicDeviceControl instance;

	public static synchronized PublicDeviceControl getInstance() {
		if (instance == null) {
			instance = new PublicDeviceControl();
		}
		return instance;
	}

	public void controlDevice(Device device) {
		PublicUtil.getInstance().send(device);
	}
}
