/*
 * Sends a factory-reset frame to a type-23 socket: the bean becomes a protocol Device, its device
 * data is replaced by the frame, and the shared device controller sends it.
 */
package com.prirolia.sdk.control;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.interf.PublicControl;
import com.prirolia.sdk.means.PublicDeviceControl;
import com.prirolia.sdk.means.PublicDeviceConvert;

/**
 * 23插座设备控制
 */
public class Device23Control {

	/**
	 * 恢复出厂设置: the command frame "CC2320" (see PublicControl).
	 */
	public synchronized void restoreFactory(BaseBean base) {
		Device device = PublicDeviceConvert.getInstance().convertDevice(base);
		// A bean that does not convert sends nothing.
		if (device == null) {
			return;
		}
		device.setDevdata(PublicControl.frame("23", "20"));
		PublicDeviceControl.getInstance().controlDevice(device);
	}
}
