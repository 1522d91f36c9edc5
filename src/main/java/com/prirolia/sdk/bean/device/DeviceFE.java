package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0xFE: the state its screens and the converters read and set.
 */
public class DeviceFE extends BaseBean {
	private String uUid;

	public String getUUid() {
		return uUid;
	}

	public void setUUid(String uUid) {
		this.uUid = uUid;
	}

}
