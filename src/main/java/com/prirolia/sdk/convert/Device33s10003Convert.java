/*
 * Converts between a protocol Device and a Device33_s10003 bean by unpacking and repacking the
 * device's hex devdata string. getBean copies the common fields, then decodes a status byte and
 * three 4-hex-digit brightness values. getDevice builds the reverse string and sets one command
 * bit in the status byte, chosen by the bean's flag.
 */
package com.prirolia.sdk.convert;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device33_s10003;
import com.prirolia.sdk.means.PublicUtil;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

public class Device33s10003Convert {
	
	public BaseBean getBean(Device device){
		if(device==null){
			return null;
		}
		
		Device33_s10003 bean = new Device33_s10003();
		bean.setSn(device.getId());
		bean.setPid(device.getPid());
		bean.setType(device.getType());
		bean.setIscenter(device.isIscenter());
		bean.setOnline(device.isOnline());
		bean.setName(device.getName());
		bean.setGroupid(device.getGroupid());
		bean.setPlace(device.getPlace());
		bean.setSubtype(device.getSubtype());
		bean.setSortidx(device.getSortidx());
		bean.setAllowlocalscene(device.isAllowlocalscene());
		
		String devdata=device.getDevdata();
		// The fields read here use only the first 14 hex characters, but at least 16 are required.
		// Shorter or empty data leaves on, upload switch and the brightness fields at the bean's
		// defaults.
		if(devdata!=null && !"".equals(devdata) && devdata.length()>=16){
			String substring=devdata.substring(0, 2);
			String binary=Tool_TypeTranslated.hexString2binaryString(substring);
			boolean bool=false;
			
			// Bits are taken by index in the binary string of the first byte, counting from the
			// left: index 1 is on and index 3 is the upload switch.
			bool="1".equals(binary.substring(1, 2))? true:false;
			bean.setOn(bool);
			
			bool="1".equals(binary.substring(3, 4))? true:false;
			bean.setUploadSwitch(bool);
			
			substring=devdata.substring(2, 6);
			// Each brightness is a 4-hex-digit unsigned value, so "03E8" gives 1000.
			bean.setCurrentLumen(Integer.parseInt(substring, 16));
			
			substring=devdata.substring(6, 10);
			bean.setLumenUpper(Integer.parseInt(substring, 16));
			
			substring=devdata.substring(10, 14);
			bean.setLumenLower(Integer.parseInt(substring, 16));
		}
		
		return bean;
	}
	
	public Device getDevice(BaseBean bean){
		if(bean==null){
			return null;
		}
		Device33_s10003 che=(Device33_s10003) bean;
		
		Device device = PublicUtil.getInstance().setBasicInfo(bean);
		StringBuffer sb=new StringBuffer();
		//状态
		StringBuffer statu=new StringBuffer("00000000");
		// These positions mirror the bits getBean reads: index 1 is on and index 3 is the upload
		// switch.
		statu.replace(1, 2, che.isOn()? "1":"0");
		statu.replace(3, 4, che.isUploadSwitch()? "1":"0");
		String flag = che.getFlag();
		// A switch on a null String throws NullPointerException, so null is mapped to "" and falls
		// through to the default case.
		if (flag == null) {
			flag = "";
		}
		// The flag picks which bit marks the change: index 4 for setting the brightness limits,
		// index 2 for the upload switch, and index 0 for anything else.
		switch (flag) {
		case "set_lumen_upper_lower":
			statu.replace(4, 5, "1");
			break;
		case "uploadSwitch":
			statu.replace(2, 3, "1");
			break;
			
		default:
			statu.replace(0, 1, "1");
			break;
		}
		sb.append(Tool_TypeTranslated.binaryString2hexString(statu.toString()));
		//当前亮度
		sb.append(String.format("%04X", che.getCurrentLumen()));
		//亮度上限
		sb.append(String.format("%04X", che.getLumenUpper()));
		//亮度下限
		sb.append(String.format("%04X", che.getLumenLower()));
		// The trailing "00" makes 2 + 3×4 + 2 = 16 characters, which meets getBean's length check.
		// Brightness values outside 0..65535 would widen their fields.
		sb.append("00");
		
		device.setDevdata(sb.toString());
		
		return device;
	}

}
