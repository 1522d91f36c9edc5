package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;
import com.prirolia.protocol.object.device.Device;

/** JSON body of a device add result (0x0D, 0x0F): whether it worked and the device added. */
public class DeviceResult extends JSONObject {
	public boolean result;
	public Device info;

	public DeviceResult(boolean result, Device info) {
		this.result = result;
		this.info = info;
	}
}
