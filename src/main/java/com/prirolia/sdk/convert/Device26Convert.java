/*
 * Converts between the protocol Device and the Device26 bean, whose handling depends on factory
 * code, factory type and factory subtype. getBean copies the identity and factory fields, stores
 * the raw devdata as the bean's state, then calls at most one tran_ method chosen from those three
 * numbers. getDevice runs every set_ method before copying the bean's state into devdata, and for
 * factory codes 269 and 274 it also writes the alarm configuration.
 */
package com.prirolia.sdk.convert;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.Device26;
import com.prirolia.sdk.means.PublicUtil;

public class Device26Convert {

	public BaseBean getBean(Device device){
		if(device == null)
			return null;
		Device26 device26 = new Device26();
		device26.setSn(device.getId());
		device26.setPid(device.getPid());
		device26.setSubtype(device.getSubtype());
		device26.setType(device.getType());
		device26.setIscenter(device.isIscenter());
		device26.setOnline(device.isOnline());
		device26.setName(device.getName());
		device26.setGroupid(device.getGroupid());
		device26.setPlace(device.getPlace());
		device26.setFactorycode(device.getFactorycode());
		device26.setFactorytype(device.getFactorytype());
		device26.setFactorysubtype(device.getFactorysubtype());
		device26.setSortidx(device.getSortidx());
		device26.setAllowlocalscene(device.isAllowlocalscene());

		// State is set before any tran_ call, so combinations not matched below leave the bean
		// holding only this raw value.
		device26.setState(device.getDevdata());
		// Under code 256, type 4 subtypes 1 to 4 each have their own method and subtypes 5 to 8
		// share tran_uart_curtain, while type 8 splits subtypes 1 and 2.
		switch (device.getFactorycode()) {
			case 256:

				if (device.getFactorytype() == 4) {
					if (device.getFactorysubtype() == 1) {
						device26.tran_0100_4_1();
					} else if (device.getFactorysubtype() == 2) {
						device26.tran_0100_4_2();
					}else if (device.getFactorysubtype() == 3) {
						device26.tran_0100_4_3();
					}else if (device.getFactorysubtype() == 4) {
						device26.tran_0100_4_4();
					}else if (device.getFactorysubtype() >= 5 && device.getFactorysubtype() <= 8) {
						device26.tran_uart_curtain();
					}
				} else if (device.getFactorytype() == 8) {
					if (device.getFactorysubtype() == 1) {
						device26.tran_0100_8_1();
					}else if (device.getFactorysubtype() == 2) {
						device26.tran_uart_airer();
					}
				}
				break;
			case 257:
				if (device.getFactorytype() == 4 && device.getFactorysubtype() == 1) {
					device26.tran_uart_curtain();//串口命令帧
				}
				break;
			case 259:
				if (device.getFactorytype() == 4 && device.getFactorysubtype() == 1) {
					device26.tran_0103_4_1();
				}
				break;
			case 261:
				if (device.getFactorytype() == 4 && device.getFactorysubtype() == 1) {
					device26.tran_0105_4_1();
				}
				break;
			case 266:
				if (device.getFactorytype() == 9 && device.getFactorysubtype() == 1) {
					device26.tran_010A_9_1();
				}
				break;
			case 269://串口
				if (device.getFactorytype() == 7) {
					device26.tran_010D_7();
					// Only factory code 269 with type 7 parses the alarm configuration on the way
					// in.
					device26.setAlarmConfigList(PublicUtil.getInstance().getAlarmInfoBean(device.getAlarmconfig()));
				}
				break;
			case 272:
				if (device.getFactorytype() == 4 && device.getFactorysubtype() == 1) {
					device26.tran_uart_curtain();
				}
				break;
			case 274:
				if (device.getFactorytype() == 6 &&
						device.getFactorysubtype() == 1) {
					device26.tran_uart_door();
				}
			default:
				break;
		}
		return device26;
	}

	public Device getDevice(BaseBean sdkBean){
		if(sdkBean == null)
			return null;

		Device26 device26 = (Device26)sdkBean;
		// All eleven set_ methods run for every bean, whatever its factory code, and they run
		// before getState is read below.
		device26.set_0100_4_1();
        device26.set_0100_4_2();
        device26.set_0100_4_3();
        device26.set_0100_4_4();
		device26.set_0100_8_1();
		device26.set_0103_4_1();
		device26.set_010A_9_1();
		device26.set_0105_4_1();
		device26.set_uart_curtain();
		device26.set_uart_airer();
		device26.set_uart_door();
		Device device = PublicUtil.getInstance().setBasicInfo(device26);
		device.setDevdata(device26.getState());

		boolean isAlert = false;
		// Alarm configuration is written only for factory codes 269 and 274; other codes do not
		// set it here.
		if (sdkBean.getFactorycode() == 269) {
			isAlert = true;
		}
		if (sdkBean.getFactorycode() == 274) {
			isAlert = true;
		}
		if (isAlert) {
			device.setAlarmconfig(PublicUtil.getInstance().getAlarmInfo(device26.getAlarmConfigList()));
		}
		return device;
	}


}
