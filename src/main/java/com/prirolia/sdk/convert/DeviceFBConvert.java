/*
 * Converts between a protocol Device and a DeviceFB bean whose on state is one bit or one code
 * inside devdata, located through its 18-character sn. The last two hex digits of the sn give a
 * bit offset. Characters 4–8 equal to "5359" select a family in which the type byte at 8–10
 * chooses a bitmask form (types 13–16) or a code form. For bitmask forms, getDevice looks up the
 * device at sn characters 2–16 in PublicUtil's list so the other bits keep their current state.
 */
package com.prirolia.sdk.convert;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.DeviceFB;
import com.prirolia.sdk.means.PublicUtil;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

public class DeviceFBConvert {

	public BaseBean getBean(Device device) {
		if (device == null) {
			return null;
		}

		DeviceFB bean = new DeviceFB();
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

		// The raw devdata is kept on the bean, and the on state below is derived from it.
		bean.setData(device.getDevdata());

		String sn = bean.getSn();
		// Only 18-character serials get an on state; any other length leaves on at the bean's
		// default.
		if (bean instanceof DeviceFB && sn.length() == 18) {
			// For example, an sn ending in "03" gives offset 3, which indexes the binary string
			// from the left.
			int offset = Integer.parseInt(sn.substring(16, 18), 16);

			String devdata = "";
			boolean bool = false;
			if ("5359".equals(sn.substring(4, 8))) {
				int type = Integer.parseInt(sn.substring(8, 10), 16);

				devdata = bean.getData() == null ? "" : bean.getData();
				// For types 13–16, the byte at characters 6–8 is a bitmask, and the bit at the
				// offset is this channel's state.
				if (13 <= type && type <= 16 && devdata.length() >= 8) {
					String substring = devdata.substring(6, 8);
					String binary = Tool_TypeTranslated.hexString2binaryString(substring);

					devdata = binary.substring(offset, offset + 1);
					bool = "1".equals(devdata) ? true : false;
				} else {
					// 48-character data uses its second half and 24-character data is used as is.
					// Any other length falls back to a default whose code "02" reads as off.
					if (devdata.length() == 48) {
						devdata = devdata.substring(24);
					} else if (devdata.length() == 24) {
						devdata = devdata;
					} else {
						devdata = "000002000000000000000000";
					}
					devdata = devdata.substring(4, 6);
					// The codes "02", "61" and "00" mean off and any other code means on; "61" is
					// what getDevice writes for off.
					bool = "02".equals(devdata) || "61".equals(devdata) || "00".equals(devdata) ? false : true;
				}
			} else {
				devdata = bean.getData() == null ? "" : bean.getData();
				// Other serials expect exactly 4 hex characters, with the bitmask in the second
				// byte. Any other length leaves the state off.
				if (devdata.length() == 4) {
					String substring = devdata.substring(2, 4);
					String binary = Tool_TypeTranslated.hexString2binaryString(substring);
					devdata = binary.substring(offset, offset + 1);
					bool = "1".equals(devdata) ? true : false;
				}
			}
			bean.setOn(bool);
		}

		return bean;

	}

	/**
	 * The sn must have at least 18 characters. Unlike getBean there is no length check here, so a
	 * shorter sn throws StringIndexOutOfBoundsException.
	 */
	public Device getDevice(BaseBean bean) {
		if (bean == null) {
			return null;
		}
		DeviceFB dfb = (DeviceFB) bean;

		Device device = PublicUtil.getInstance().setBasicInfo(bean);

		String sn = dfb.getSn();
		String devdata = "00";

		int offset = Integer.parseInt(sn.substring(16, 18), 16);
		boolean bool = dfb.isOn();

		String six = "";
		StringBuffer sb;
		StringBuffer sb2;
		if ("5359".equals(sn.substring(4, 8))) {
			int type = Integer.parseInt(sn.substring(8, 10), 16);
			if (13 <= type && type <= 16) {
				// sb is a mask that marks which channel changes, and sb2 holds all channel states.
				sb = new StringBuffer("00000000");
				sb2 = new StringBuffer("00000000");

				// sb2 is seeded from the stored device's current byte so the other channels keep
				// their values. With no stored data, offset 2 and on gives "20" + "20", so devdata
				// is "02012020".
				Device device2 = PublicUtil.getInstance().getDevice(sn.substring(2, 16));
				if (device2 != null && device2.getDevdata() != null && device2.getDevdata().length() >= 8) {
					sb2.replace(0, sb2.toString().length(), "");
					sb2.append(Tool_TypeTranslated.hexString2binaryString(device2.getDevdata().substring(6, 8)));
				}

				sb.replace(offset, offset + 1, "1");
				sb2.replace(offset, offset + 1, bool ? "1" : "0");
				six = String.format("%02X", Integer.parseInt(sb.toString(), 2));
				six += String.format("%02X", Integer.parseInt(sb2.toString(), 2));
				devdata = "0201";
				devdata += six;
			} else {
				// The code form is "0B", the offset byte, then "60" for on or "61" for off,
				// followed by nine zero bytes. That makes 24 characters, a length getBean accepts.
				devdata = "0B";
				devdata += String.format("%02X", offset);

				devdata += bool ? "60" : "61";

				devdata += "000000000000000000";
			}
		} else {
			sb = new StringBuffer("00000000");
			sb2 = new StringBuffer("00000000");

			Device device2 = PublicUtil.getInstance().getDevice(sn.substring(2, 16));
			if (device2 != null && device2.getDevdata() != null && device2.getDevdata().length() == 4) {
				sb2.replace(0, sb2.toString().length(), Tool_TypeTranslated.hexString2binaryString(device2.getDevdata().substring(2, 4)));
			}

			sb.replace(offset, offset + 1, "1");
			sb2.replace(offset, offset + 1, bool ? "1" : "0");
			six = String.format("%02X", Integer.parseInt(sb.toString(), 2));
			six += String.format("%02X", Integer.parseInt(sb2.toString(), 2));
			// Outside the "5359" family the data is just the mask byte followed by the state byte.
			// These 4 characters match what getBean reads.
			devdata = six;
		}
		device.setDevdata("" + devdata);
		return device;
	}
}
