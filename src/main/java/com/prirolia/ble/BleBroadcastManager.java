package com.prirolia.ble;

import com.prirolia.sdk.tool.Tool_Log4Trace;

/**
 * Hands broadcast commands to the bound BleBroadcastService (BaseMainActivity binds it and calls
 * init). Commands sent before that, or after the service is gone, are dropped.
 */
public class BleBroadcastManager {

	private static BleBroadcastManager instance;

	private BleBroadcastService service;

	public static synchronized BleBroadcastManager getInstance() {
		if (instance == null) {
			instance = new BleBroadcastManager();
		}
		return instance;
	}

	public void init(BleBroadcastService service) {
		this.service = service;
	}

	public void send(BleBroadcastCMD cmd) {
		BleBroadcastService s = service;
		if (s == null || cmd == null) {
			Tool_Log4Trace.showError("BLE broadcast service not bound, command dropped");
			return;
		}
		s.broadcast(cmd.toBytes());
	}
}
