/*
 * Converts between the protocol Device and the Device29 bean, which holds a child type,
 * brightness, flow number, button fields and scene totals. getBean parses the first ten characters
 * of devdata when it has at least 18, and otherwise fills in defaults. Scene totals come from the
 * subtype in both branches, never from devdata. getDevice writes child type, brightness, flow
 * number, a fixed "01", button value and scene total in that order.
 */
package com.prirolia.sdk.convert;

import android.text.TextUtils;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device29;
import com.prirolia.sdk.means.PublicUtil;

public class Device29Convert {

	public BaseBean getBean(Device device){
		if (device == null)
			return null;

		Device29 device29 = new Device29();
		device29.setSn(device.getId());
		device29.setPid(device.getPid());
		device29.setType(device.getType());
		device29.setIscenter(device.isIscenter());
		device29.setOnline(device.isOnline());
		device29.setName(device.getName());
		device29.setGroupid(device.getGroupid());
		device29.setPlace(device.getPlace());
		device29.setSubtype(device.getSubtype());
		device29.setSortidx(device.getSortidx());
		device29.setAllowlocalscene(device.isAllowlocalscene());
		String devdata = device.getDevdata();
		// Short or empty data gives brightness 100, flow number "0000" and button type 1 with
		// value 0. Scene total depends on subtype, and so does child type, except for 10008 and
		// 10003. An unknown subtype gets 4 scenes and child type "0001".
		if(TextUtils.isEmpty(devdata) || devdata.length() < 18){
			if (device.getSubtype() == 10008) {
				device29.setSceneTatol(20);
				device29.setDevTatol(50);
			} else if (device.getSubtype() == 10003) {
				device29.setSceneTatol(7);
			} else if (device.getSubtype() == 10002) {
				device29.setSceneTatol(7);
				device29.setChildType("0001");
			}else if (device.getSubtype() == 10001) {
				device29.setSceneTatol(4);
				device29.setChildType("0001");
			}else if (device.getSubtype() == 6) {
				device29.setSceneTatol(5);
				device29.setChildType("0006");
			}else if (device.getSubtype() == 5) {
				device29.setSceneTatol(2);
				device29.setChildType("0005");
			}else if (device.getSubtype() == 4) {
				device29.setSceneTatol(4);
				device29.setChildType("0004");
			}else {//default 4
				device29.setSceneTatol(4);
				device29.setChildType("0001");
			}
			device29.setBrightness(100);
			device29.setFlowNumber("0000");
			device29.setBtnType(1);
			device29.setBtnValue(0);
		} else {
			// Child type is at 0-4, brightness is hex at 4-6 ("64" is 100) and flow number is at
			// 6-10. Characters past 10 are not read, and button type and value are reset to 1 and
			// 0.
			device29.setChildType(devdata.substring(0, 4)); 
			device29.setBrightness(Integer.parseInt(devdata.substring(4, 6), 16)); 
			device29.setFlowNumber(devdata.substring(6, 10));  
			device29.setBtnType(1);
			device29.setBtnValue(0);
			if (device.getSubtype() == 10008) {
				device29.setSceneTatol(20);
				device29.setDevTatol(50);
			} else if (device.getSubtype() == 10003) {
				device29.setSceneTatol(7);
			} else if (device.getSubtype() == 10002) {
				device29.setSceneTatol(7);
			}else if (device.getSubtype() == 10001) {
				device29.setSceneTatol(4);
			}else if (device.getSubtype() == 6) {
				device29.setSceneTatol(5);
			}else if (device.getSubtype() == 5) {
				device29.setSceneTatol(2);
			}else if (device.getSubtype() == 4) {
				device29.setSceneTatol(4);
			}else {//default 4
				device29.setSceneTatol(4);
			}
		}

		return device29;
	}

	public Device getDevice(BaseBean sdkBean){
		if (sdkBean == null)
			return null; 
		Device29 device29 = (Device29) sdkBean;
		Device device = PublicUtil.getInstance().setBasicInfo(device29); 
		StringBuilder sf = new StringBuilder("");
		sf.append(device29.getChildType())
		.append(Integer.toHexString(device29.getBrightness()).length()==1?("0"+Integer.toHexString(device29.getBrightness())):Integer.toHexString(device29.getBrightness()))
		.append(device29.getFlowNumber()) 
		.append("01") 
		.append(Integer.toHexString(device29.getBtnValue()).length()==1?("0"+Integer.toHexString(device29.getBtnValue())):Integer.toHexString(device29.getBtnValue())) 
		.append(Integer.toHexString(device29.getSceneTatol()).length()==1?("000"+Integer.toHexString(device29.getSceneTatol())):(
		Integer.toHexString(device29.getSceneTatol()).length()==2?("00"+Integer.toHexString(device29.getSceneTatol())):(
		Integer.toHexString(device29.getSceneTatol()).length()==3?("000"+Integer.toHexString(device29.getSceneTatol())):Integer.toHexString(device29.getSceneTatol())))); // 场景总数
				

		device.setDevdata(sf.toString());
		return device;
	}
}
