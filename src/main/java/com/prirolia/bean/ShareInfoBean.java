package com.prirolia.bean;

import java.io.Serializable;

/**
 * The answer to a share code: code 0 on success, and the shared devices as JSON text.
 */
public class ShareInfoBean implements Serializable {
	private int code;
	private DeviceData deviceData;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DeviceData getDeviceData() {
		return deviceData;
	}

	public void setDeviceData(DeviceData deviceData) {
		this.deviceData = deviceData;
	}

	/** The shared devices: dataDeviceInfos is a JSON list of ShareDeviceBean. */
	public static class DeviceData implements Serializable {
		private String dataDeviceInfos;
	
		public String getDataDeviceInfos() {
			return dataDeviceInfos;
		}
	
		public void setDataDeviceInfos(String dataDeviceInfos) {
			this.dataDeviceInfos = dataDeviceInfos;
		}
	}
}
