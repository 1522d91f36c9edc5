package com.prirolia.sdk.listener;

import com.prirolia.sdk.bean.DeviceTypeBean;

/**
 * Receives the type information the server returned for a device serial.
 */
public interface TypeListener {
	void CallBack(DeviceTypeBean bean);
}
