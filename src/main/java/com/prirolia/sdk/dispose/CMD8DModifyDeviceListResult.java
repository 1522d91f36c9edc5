/*
 * Handles the server's reply to a device-list change. On a cached-pool thread it replaces
 * PublicUtil's device list, converts each device to a bean, and passes the list to the listener.
 */
package com.prirolia.sdk.dispose;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD8D_ServerRespondModifyDeviceList;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.listener.OnBaseListener;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.means.PublicUtil;
import com.prirolia.sdk.tool.Tool_ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 8D服务器端响应修改所有设备列表
 * 
 */
public class CMD8DModifyDeviceListResult {

	public void Result(final  ServerCommand command,final OnBaseListener callBack){
		final List<Device> deviceList=((CMD8D_ServerRespondModifyDeviceList) command).getDeviceList();
		final List<BaseBean> list=new ArrayList<BaseBean>();
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				try {
					// The shared list is stored before the beans are built, so later lookups see
					// the new devices.
					PublicUtil.getInstance().setDeviceList(deviceList);
					Thread.sleep(50);
					for(Device device:deviceList){
						BaseBean bean = PublicDeviceConvert.getInstance().convertBean(device);
						if(bean!=null){
							list.add(bean);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}finally{
					// Because this runs in finally, the listener is called even after an
					// interrupt, with whatever beans were built so far.
					callBack.onBaseList(list);
				}
			}
		};
		Tool_ThreadPool.getCachedThreadPool().execute(runnable);
	}
}
