/*
 * Converts between the protocol Device and the Device23_s10001 bean. It reads on state and
 * temperature from a 24-character hex frame and writes one of three 24-character command frames,
 * chosen by the bean's flag.
 */
package com.prirolia.sdk.convert;

import android.text.TextUtils;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device23_s10001;
import com.prirolia.sdk.means.PublicUtil;

public class Device23s10001Convert {
	public BaseBean getBean(Device device){
		if( device == null)
			return null;
		Device23_s10001 device23_s10001 = new Device23_s10001();
		device23_s10001.setSn(device.getId());
		device23_s10001.setPid(device.getPid());
		device23_s10001.setType(device.getType());
		device23_s10001.setIscenter(device.isIscenter());
		device23_s10001.setOnline(device.isOnline());
		device23_s10001.setName(device.getName());
		device23_s10001.setGroupid(device.getGroupid());
		device23_s10001.setPlace(device.getPlace());
		device23_s10001.setSubtype(device.getSubtype());
		device23_s10001.setSortidx(device.getSortidx());
		device23_s10001.setAllowlocalscene(device.isAllowlocalscene());
		String devdata = device.getDevdata();
		// Null or empty devdata is replaced by a fixed default frame. Any length other than 24
		// leaves on and temperature unset.
		if (devdata == null || TextUtils.isEmpty(devdata)) {
			devdata="0B0180003C00000000000000";
		}
		if( devdata != null && devdata.length() == 24){ 
			device23_s10001.setOn("80".equals(devdata.substring(6, 8)));
			// Temperature is the hex byte at 8-10; for example "1A" gives 26.
			device23_s10001.setTemp(Integer.parseInt(devdata.substring(8, 10), 16));
		}
		return device23_s10001;
	}

	public Device getDevice(BaseBean sdkBean){
		if(sdkBean == null)
			return null;
		Device23_s10001 device23_s10001 = (Device23_s10001) sdkBean;
		Device device = PublicUtil.getInstance().setBasicInfo(device23_s10001);
		
		StringBuffer bf = new StringBuffer();
		int flag = device23_s10001.getFlag();
		bf.append("0B"); 
		// Flag -2 builds a default-state query with one of three fixed bodies, and flag -1 sends
		// only the temperature. Any other flag writes full state in getBean's layout, with on at
		// 6-8 and temperature at 8-10.
		switch (flag) {
		case -2: // 轮询下,进入界面和此界面有变化时,此情况默认状态查询
			int defalut_state = device23_s10001.getDefalut_state();
			switch (defalut_state) {
			case 1://默认状态全开
				bf.append("F501804000").append("000000000000");
				break;
			case 2://默认状态全关
				bf.append("F501808000").append("000000000000");
				break;
			default:
				bf.append("F50180C000").append("000000000000");
				break;
			}
			break;
		case -1: // 轮询下,温度改变时发送的命令
			// %02X keeps the temperature two digits wide only for values 0 to 255; larger values
			// make the frame longer.
			bf.append("F502").append(String.format("%02X", device23_s10001.getTemp())).append("0000000000000000");
			break;
		default:
			bf.append("0180")// 表示8个开关和构成CRC校验码，未启用风扇，电气去抖、风扇延时关闭、电热化霜、风扇定时启动等功能
					.append(device23_s10001.isOn() ? "80" : "00") // 是否开机
					.append(String.format("%02X", device23_s10001.getTemp())) // 温度
					.append("00000000000000");// 电气去抖、风扇延时关闭、电热化霜、风扇定时启动等功能，暂未启用
			break;
		}
		device.setDevdata(bf.toString());      
		return device;
	}
}
