/*
 * Applies the server's online/offline push to devices in PublicUtil's list. It runs on a
 * single-thread pool so pushes are processed one at a time. For each pushed device it updates the
 * stored copy's center flag, online flag and data, then emits a bean for it. For types 1–3 it also
 * refreshes up to eight channel devices. Types 50, and type 14 with subtype 2, trigger a reload of
 * the device list.
 */
package com.prirolia.sdk.dispose;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.interf.PublicCmd;
import com.prirolia.sdk.listener.OnBaseListener;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.means.PublicUtil;
import com.prirolia.sdk.tool.Tool_ThreadPool;

/**
 * FC 服务器推送上下线通知
 * 
 */
public class CMDFCNotifiOnlineResult {

	public CMDFCNotifiOnlineResult() {
	}

	public void Result(final ServerCommand command,final OnBaseListener callBack) {

		final CMDFC_ServerNotifiOnline cmdfc = ((CMDFC_ServerNotifiOnline) command);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				for (Device device2 : cmdfc.getDeviceList()) {
					Device device = PublicUtil.getInstance().getDevice(device2.getId());
					// Only the stored instance is updated, so the bean built next reflects the
					// merged state.
					if (device != null) {
						device.setIscenter(device2.isIscenter());
						device.setOnline(device2.isOnline());
						device.setDevdata(device2.getDevdata());
					}
					
					BaseBean bean = PublicDeviceConvert.getInstance().convertBean(device);
					if(bean!=null){
						callBack.onBase(bean);
					}
					
					// device not known locally
					if (device == null) {
						continue;
					}
					
					if (device.getType() == 1 || device.getType() == 2 || device.getType() == 3) {
						for (int i = 0; i < 8; i++) {
							// Channel ids are "FB" + parent id + a two-hex index; for example,
							// index 10 gives the suffix "0A". Each channel gets the parent's data
							// so its converter can pick its own bit.
							device = PublicUtil.getInstance().getDevice(
									"FB" + device2.getId() + String.format("%02X", i));
							if (device != null) {
								device.setDevdata(device2.getDevdata());

								bean = PublicDeviceConvert.getInstance().convertBean(device);
								if (bean != null) {
									callBack.onBase(bean);
								}
							}
						}
					}else if(device.getType()==50 || (device.getType()==14 && device.getSubtype()==2)){
						// For these types, a status change triggers a request for the full device
						// list.
						PublicCmd.getInstance().receiveDeviceList();
					}
				}
			}
		};
		Tool_ThreadPool.getSingleThreadPool().execute(runnable);

	}
}
