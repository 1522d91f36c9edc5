/*
 * Turns a device-type query reply into a DeviceTypeBean holding the serial, type, subtype and
 * factory codes, and passes it to the listener synchronously on the caller's thread.
 */
package com.prirolia.sdk.dispose;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD7F_QueryDeviceTypeResult;
import com.prirolia.sdk.bean.DeviceTypeBean;
import com.prirolia.sdk.listener.TypeListener;

/**
 * 7F响应查询设备类型结果回包
 * 
 */
public class CMD7FQueryDeviceTypeResult {

	public void Result(final  ServerCommand command,final TypeListener listener) {
		// The cast throws ClassCastException if any other command type is passed in.
		CMD7F_QueryDeviceTypeResult cmd=(CMD7F_QueryDeviceTypeResult) command;
		
		DeviceTypeBean deviceTypeBean=new DeviceTypeBean();
		deviceTypeBean.setSn(cmd.getSn());
		deviceTypeBean.setType(cmd.getType());
		// The command's subtype is stored in the bsubtype field.
		deviceTypeBean.setBsubtype(cmd.getSubtype());
		deviceTypeBean.setFactorycode(cmd.getFactorycode());
		deviceTypeBean.setFactorytype(cmd.getFactorytype());
		deviceTypeBean.setFactorysubtype(cmd.getFactorysubtype());
		
		listener.CallBack(deviceTypeBean);
	}
}
