package com.prirolia.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A remote-mode answer of a gateway: the action (adddev, deldev, ...) and its devices.
 */
public class RemoteGatewayBean implements Serializable {
	private String act;
	private List<BaseBean> devices;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public List<BaseBean> getDevices() {
		return devices;
	}

	public void setDevices(List<BaseBean> devices) {
		this.devices = devices;
	}

}
