package com.prirolia.sdk.tool;

import com.prirolia.database.PriroliaDBOperation;
import com.prirolia.sdk.bean.AdditionalInfoBean;

/**
 * Reads a device's additional information from what this phone keeps, for use while the server
 * is not reachable.
 */
public class DBTool {
	public static DBTool instance = new DBTool();

	public static synchronized DBTool getInstance() {
		if (instance == null) {
			instance = new DBTool();
		}
		return instance;
	}

	/**
	 * The stored additional information of device sn, as the server would send it: the management
	 * password under "DevicePass". Null when nothing is stored.
	 */
	public AdditionalInfoBean queryDeviceAdditionalInfo(String sn) {
		String password = PriroliaDBOperation.getInstance().queryManagementPassword(sn);
		if (password == null) {
			return null;
		}
		AdditionalInfoBean bean = new AdditionalInfoBean();
		bean.setSn(sn);
		bean.getMap().put("DevicePass", password);
		return bean;
	}
}
