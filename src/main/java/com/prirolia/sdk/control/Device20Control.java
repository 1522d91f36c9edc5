/*
 * Builds hex command strings for child devices attached to a "20" device and sends them. Each
 * public instance method first converts the BaseBean through PublicDeviceConvert and returns
 * silently if that yields null. It then appends a header from A0 to A6, the child id and the child
 * type, each through decimal2hex with width 2, followed by a body specific to the command. The
 * result is stored with setDevdata and passed to PublicDeviceControl. The air-conditioner encoders
 * and the per-type upload helpers live in public static fields, which are created on first use and
 * shared by every instance.
 */
package com.prirolia.sdk.control;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean;
import com.prirolia.sdk.control.Utils.OmnipotentAirUtil;
import com.prirolia.sdk.control.Utils.OmnipotentFanUtil;
import com.prirolia.sdk.control.Utils.OmnipotentProjectorUtil;
import com.prirolia.sdk.control.Utils.OmnipotentTVorDVBorNetWordUtil;
import com.prirolia.sdk.means.PublicDeviceControl;
import com.prirolia.sdk.means.PublicDeviceConvert;
import com.prirolia.sdk.param.key.OmnipotentAirV1Key;
import com.prirolia.sdk.param.key.OmnipotentAirV3Key;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

/**
 * 20附属设备控制
 * 
 */
public class Device20Control {

	/**
	 * 分配空间
	 * 
	 */
	public synchronized void addChildDevice(BaseBean base, int childDeviceID,
			int type) {
		// A null conversion means no device to address, so nothing is built or sent.
		Device device = convert(base);
		if (device == null) {
			return;
		}

		// The add frame is "A0", then id and type, then eight zero characters as filler.
		StringBuilder sb = new StringBuilder();

		// A0 数据头
		sb.append("A0");
		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(childDeviceID, 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(type, 2));
		// 00000000
		sb.append("00000000");
		device.setDevdata(sb.toString());

		send(device);
	}


	/**
	 * 移除设备
	 * 
	 * @param base
	 * @param deviceId
	 * @param type
	 */
	public synchronized void delChildDevice(BaseBean base, int deviceId, int type) {
		Device device = convert(base);
		if (device == null) {
			return;
		}

		// The remove frame has the same layout as A0, with header "A1".
		StringBuilder sb = new StringBuilder();

		// A1数据头
		sb.append("A1");
		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(deviceId, 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(type, 2));
		// 00000000
		sb.append("00000000");
		device.setDevdata(sb.toString());

		send(device);
	}

	/**
	 * 控制设备
	 * 
	 * @param base
	 *            20设备
	 * @param extraDevice20ChildBean
	 *            附属设备
	 * 
	 */
	public synchronized void controlAirDevice(BaseBean base,
			ExtraDevice20_ChildBean extraDevice20ChildBean) {

		Device device = convert(base);
		// Returning on a null child comes before getId, getGroup and the other getters are called
		// on it.
		if (device == null || extraDevice20ChildBean == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		// A2数据头
		sb.append("A2");

		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getId(), 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getType(), 2));

		// 处理码库
		String group = extraDevice20ChildBean.getGroup();
		// The group is left-padded to four characters: "" becomes "0000", "7" becomes "0007" and
		// "1A" becomes "001A". A group of four or more characters is appended unchanged.
		if (group.length() == 0) {
			sb.append("0000");
		} else if (group.length() == 1) {
			sb.append("000");
		} else if (group.length() == 2) {
			sb.append("00");
		} else if (group.length() == 3) {
			sb.append("0");
		}

		sb.append(group);

		// 码库版本
		String groupVersion = extraDevice20ChildBean.getGroupVersion();
		// A one-character version is padded to two, so "1" becomes "01".
		if (groupVersion.length() == 1) {
			sb.append("0");
		}
		sb.append(groupVersion);

		// 处理数据，发送Key
		if (groupVersion.equals("01") || groupVersion.equals("1")) {
			sb.append(disposeAirV1(extraDevice20ChildBean));
		} else {

			sb.append(disposeAirV3(extraDevice20ChildBean));
		}

		device.setDevdata(sb.toString());

		send(device);

	}

	/**
	 * 控制设备
	 * 
	 * @param base
	 *            20设备
	 * @param extraDevice20ChildBean
	 *            附属设备
	 * @param data
	 *            20设备控制指令
	 * 
	 */
	public synchronized void controlOtherDevice(BaseBean base,
			ExtraDevice20_ChildBean extraDevice20ChildBean, String data) {

		Device device = convert(base);
		if (device == null || extraDevice20ChildBean == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		// A2数据头
		sb.append("A2");

		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getId(), 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getType(), 2));

		// 处理码库
		String group = extraDevice20ChildBean.getGroup();
		// The group and version fields are padded exactly as in controlAirDevice.
		if (group.length() == 0) {
			sb.append("0000");
		} else if (group.length() == 1) {
			sb.append("000");
		} else if (group.length() == 2) {
			sb.append("00");
		} else if (group.length() == 3) {
			sb.append("0");
		}

		sb.append(group);

		// 码库版本
		String groupVersion = extraDevice20ChildBean.getGroupVersion();
		if (groupVersion.length() == 1) {
			sb.append("0");
		}

		sb.append(groupVersion);

		// The command data is padded to two characters, and six zero characters follow it.
		if (data.length() == 1) {
			sb.append("0");
		}

		sb.append(data);
		sb.append("000000");

		device.setDevdata(sb.toString());

		send(device);

	}

	/**
	 * 配对
	 * 
	 * @param base
	 *            20设备
	 * @param extraDevice20ChildBean
	 *            附属设备
	 * @param groupType
	 *            方案码库类型,1为公共码,2为用户码，0为未知
	 * @param codeLibrary
	 *            码库
	 * @param codeVersion
	 *            码数据
	 * 
	 */
	public synchronized void pairChildDevice(BaseBean base,
			ExtraDevice20_ChildBean extraDevice20ChildBean, int groupType,
			int codeLibrary, String codeVersion) {

		Device device = convert(base);
		if (device == null || extraDevice20ChildBean == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		// A3 数据头
		sb.append("A3");

		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getId(), 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getType(), 2));

		// 0000
		sb.append("0000");

		// 存放类型
		sb.append(Tool_TypeTranslated.decimal2hex(groupType, 2));

		// 码库
		sb.append(Tool_TypeTranslated.decimal2hex(codeLibrary, 2));

		// 码库数据长度
		sb.append(Tool_TypeTranslated.decimal2hex(codeVersion.length() / 2, 2));

		// 码数据
		sb.append(codeVersion);

		device.setDevdata(sb.toString());

		send(device);

	}

	/**
	 * 上传码数据到遥控器
	 * 
	 * 
	 * @param base
	 *            20设备
	 * @param extraDevice20ChildBean
	 *            附属设备
	 * @param groupType
	 *            方案码库类型,1为公共码,2为用户码，0为未知
	 * @param start
	 *            数据偏移
	 * @param datalength
	 *            数据长度
	 * @param title
	 *            标题
	 * @param codeContent
	 *            码数据
	 * 
	 */
	public synchronized void uploadCodeLibrary(BaseBean base,
			ExtraDevice20_ChildBean extraDevice20ChildBean, int groupType,
			int start, int datalength, String title,
			String codeContent) {

		Device device = convert(base);
		if (device == null || extraDevice20ChildBean == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		// A4数据头
		sb.append("A4");

		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getId(), 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getType(), 2));

		// 0000
		sb.append("0000");

		// 码库类型
		sb.append(Tool_TypeTranslated.decimal2hex(groupType, 2));

		// 码数据偏移
		sb.append(Tool_TypeTranslated.decimal2hex(start, 4));

		// 码数据长度
		sb.append(Tool_TypeTranslated.decimal2hex(datalength, 4));

		// The child type chooses the helper that turns title into a segment. Types 1, 2 and 10
		// fall through to the shared TV helper. Type 7 also passes groupType to the air helper,
		// and unknown types get "FFFFFFFF".
		switch (extraDevice20ChildBean.getType()) {
		case 5:
			// 投影仪
			if (omnipotentProjectorUtil == null) {
				omnipotentProjectorUtil = new OmnipotentProjectorUtil();
			}
			sb.append(omnipotentProjectorUtil.uploadCodeMethod(title));
			break;
		case 6:
			// 风扇
			if (omnipotentFanUtil == null) {
				omnipotentFanUtil = new OmnipotentFanUtil();
			}
			sb.append(omnipotentFanUtil.uploadCodeMethod(title));
			break;
		case 1:
			// 电视
		case 2:
			// 机顶盒
		case 10:
			// 网络电视
			if (omnipotentTVorDVBorNetWordUtil == null) {
				omnipotentTVorDVBorNetWordUtil = new OmnipotentTVorDVBorNetWordUtil();
			}
			sb.append(omnipotentTVorDVBorNetWordUtil.uploadCodeMethod(title));
			break;
		case 7:
			// 空调

			if (omnipotentAirUtil == null) {
				omnipotentAirUtil = new OmnipotentAirUtil();
			}
			sb.append(omnipotentAirUtil.uploadCodeMethod(groupType, title));
			break;
		default:
			sb.append("FFFFFFFF");
			break;
		}


		// 码数据长度
		sb.append(Tool_TypeTranslated.decimal2hex(codeContent.length() / 2, 2));

		// 码数据
		sb.append(codeContent);

		device.setDevdata(sb.toString());

		send(device);

	}

	/**
	 * 学codeKey
	 * 
	 * @param base
	 *            20设备
	 * @param extraDevice20ChildBean
	 *            附属设备
	 * @param codeKey
	 * 
	 */
	public synchronized void studyKey(BaseBean base,
			ExtraDevice20_ChildBean extraDevice20ChildBean, int codeKey) {

		Device device = convert(base);
		if (device == null || extraDevice20ChildBean == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		// A5数据头
		sb.append("A5");

		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getId(), 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getType(), 2));

		// 处理码库
		String group = extraDevice20ChildBean.getGroup();
		// The group and version fields are padded exactly as in controlAirDevice.
		if (group.length() == 0) {
			sb.append("0000");
		} else if (group.length() == 1) {
			sb.append("000");
		} else if (group.length() == 2) {
			sb.append("00");
		} else if (group.length() == 3) {
			sb.append("0");
		}

		sb.append(group);

		// 码库版本
		String groupVersion = extraDevice20ChildBean.getGroupVersion();
		if (groupVersion.length() == 1) {
			sb.append("0");
		}

		sb.append(groupVersion);

		// The key is sent one higher than given, so codeKey 0 goes out as 1.
		sb.append(Tool_TypeTranslated.decimal2hex(codeKey + 1, 2));

		device.setDevdata(sb.toString());

		send(device);
	}

	/**
	 * 清空指定附属设备
	 */
	public synchronized void clearAllKey(BaseBean base,
			ExtraDevice20_ChildBean extraDevice20ChildBean) {
		// Passes 254, sent as 0xFF by clearKey, to mean every key of this child device rather than a single one.
		clearKey(base, extraDevice20ChildBean, 254);
	}

	/**
	 * 清空一个码库
	 * 
	 * @param base
	 * @param extraDevice20ChildBean
	 * @param codeKey
	 */
	public synchronized void clearKey(BaseBean base,
			ExtraDevice20_ChildBean extraDevice20ChildBean, int codeKey) {

		Device device = convert(base);
		if (device == null || extraDevice20ChildBean == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();

		// A6数据头
		sb.append("A6");

		// 设备Id
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getId(), 2));
		// 设备类型
		sb.append(Tool_TypeTranslated.decimal2hex(extraDevice20ChildBean.getType(), 2));

		// 处理码库
		String group = extraDevice20ChildBean.getGroup();
		// The group and version fields are padded exactly as in controlAirDevice.
		if (group.length() == 0) {
			sb.append("0000");
		} else if (group.length() == 1) {
			sb.append("000");
		} else if (group.length() == 2) {
			sb.append("00");
		} else if (group.length() == 3) {
			sb.append("0");
		}

		sb.append(group);

		// 码库版本
		String groupVersion = extraDevice20ChildBean.getGroupVersion();
		if (groupVersion.length() == 1) {
			sb.append("0");
		}

		sb.append(groupVersion);

		// As in studyKey, the key is sent plus one, so 254 from clearAllKey goes out as 255.
		sb.append(Tool_TypeTranslated.decimal2hex(codeKey + 1, 2));

		device.setDevdata(sb.toString());

		send(device);
	}

	/**
	 * 传BaseBean 类型的数据，返回20类型的数据
	 * 
	 * @param base
	 * @return
	 */
	private Device convert(BaseBean base) {
		// A null result here makes every caller skip sending.
		return PublicDeviceConvert.getInstance().convertDevice(base);
	}

	/**
	 * Every command built by this class leaves through this call.
	 */
	private void send(Device device) {
		PublicDeviceControl.getInstance().controlDevice(device);
	}

	// 处理空调数据
	public static OmnipotentAirV1Key omnipotentAirV1Utils;
	public static OmnipotentAirV3Key omnipotentAirV3Utils;
	public static OmnipotentAirUtil omnipotentAirUtil;
	public static OmnipotentProjectorUtil omnipotentProjectorUtil; // 投影仪
	public static OmnipotentFanUtil omnipotentFanUtil; // 风扇
	public static OmnipotentTVorDVBorNetWordUtil omnipotentTVorDVBorNetWordUtil; // 电视

	/**
	 * 空调控制数据处理
	 */
	public static synchronized String disposeAirV1(
			ExtraDevice20_ChildBean dev20Child) {

		// A V1 body is six zero characters followed by one two-character code chosen by mode.
		StringBuilder sb = new StringBuilder();
		sb.append("000000");

		if (omnipotentAirV1Utils == null) {
			omnipotentAirV1Utils = new OmnipotentAirV1Key();
		}

		// 识别模式
		switch (dev20Child.getMode()) {

			case 1:
				// 制热
				sb.append("02");// Mode

				break;
			// For mode 2, a temperature from 16 to 30 maps to the hex value temp minus 13: 16
			// gives "03" and 30 gives "11". Outside that range nothing is appended, so the body
			// stays "000000".
			case 2:
				// 制热
				// 识别温度
				if (dev20Child.getTemp() == 16) {
					// 温度为16
					sb.append("03");

				} else if (dev20Child.getTemp() == 17) {
					// 温度为17
					sb.append("04");

				} else if (dev20Child.getTemp() == 18) {
					// 温度为18
					sb.append("05");

				} else if (dev20Child.getTemp() == 19) {
					// 温度为19
					sb.append("06");

				} else if (dev20Child.getTemp() == 20) {
					// 温度为20
					sb.append("07");

				} else if (dev20Child.getTemp() == 21) {
					// 温度为21
					sb.append("08");

				} else if (dev20Child.getTemp() == 22) {
					// 温度为22
					sb.append("09");

				} else if (dev20Child.getTemp() == 23) {
					// 温度为23
					sb.append("0A");

				} else if (dev20Child.getTemp() == 24) {
					// 温度为24
					sb.append("0B");

				} else if (dev20Child.getTemp() == 25) {
					// 温度为25
					sb.append("0C");

				} else if (dev20Child.getTemp() == 26) {
					// 温度为26
					sb.append("0D");

				} else if (dev20Child.getTemp() == 27) {
					// 温度为27
					sb.append("0E");

				} else if (dev20Child.getTemp() == 28) {
					// 温度为28
					sb.append("0F");

				} else if (dev20Child.getTemp() == 29) {
					// 温度为29
					sb.append("10");

				} else if (dev20Child.getTemp() == 30) {
					// 温度为30
					sb.append("11");

				}

				break;
			case 3:
				// 制冷
				sb.append("12");// Mode

				break;
			case 4:
				// 除湿
				sb.append("13");// Mode

				break;
			// For mode 5, the hex value is temp plus 4: 16 gives "14" and 30 gives "22". A
			// temperature outside 16 to 30 likewise appends nothing.
			case 5:
				// 送风

				// 识别温度
				if (dev20Child.getTemp() == 16) {
					// 温度为16
					sb.append("14");

				} else if (dev20Child.getTemp() == 17) {
					// 温度为17
					sb.append("15");

				} else if (dev20Child.getTemp() == 18) {
					// 温度为18
					sb.append("16");

				} else if (dev20Child.getTemp() == 19) {
					// 温度为19
					sb.append("17");

				} else if (dev20Child.getTemp() == 20) {
					// 温度为20
					sb.append("18");

				} else if (dev20Child.getTemp() == 21) {
					// 温度为21
					sb.append("19");

				} else if (dev20Child.getTemp() == 22) {
					// 温度为22
					sb.append("1A");

				} else if (dev20Child.getTemp() == 23) {
					// 温度为23
					sb.append("1B");

				} else if (dev20Child.getTemp() == 24) {
					// 温度为24
					sb.append("1C");

				} else if (dev20Child.getTemp() == 25) {
					// 温度为25
					sb.append("1D");

				} else if (dev20Child.getTemp() == 26) {
					// 温度为26
					sb.append("1E");

				} else if (dev20Child.getTemp() == 27) {
					// 温度为27
					sb.append("1F");

				} else if (dev20Child.getTemp() == 28) {
					// 温度为28
					sb.append("20");

				} else if (dev20Child.getTemp() == 29) {
					// 温度为29
					sb.append("21");

				} else if (dev20Child.getTemp() == 30) {
					// 温度为30
					sb.append("22");
				}

				break;
			case 6:
				// 自动
				sb.append("00");// Mode

				break;
			case 7:
				// 开
				sb.append("01");// Mode

				break;

			// An unknown mode encodes as "00", the same code as mode 6.
			default:

				sb.append("00");
				break;
		}

		return sb.toString();
	}

	/**
	 * 空调3.0控制数据处理
	 */
	public static synchronized String disposeAirV3(
			ExtraDevice20_ChildBean dev20Child) {

		StringBuilder sb = new StringBuilder();

		if (omnipotentAirV3Utils == null) {
			omnipotentAirV3Utils = new OmnipotentAirV3Key();
		}

		int mode = dev20Child.getMode();
		// Modes 6 and 7 return right after "06" or "07" plus "000000". Speed, direction and
		// temperature are ignored in those cases.
		if (mode == 6) {
			sb.append("06");// Mode
			sb.append("000000");
		} else if (mode == 7) {
			sb.append("07");// Mode
			sb.append("000000");
		} else {
			// 识别模式
			switch (dev20Child.getMode()) {

				case 1:
					// 制热
					sb.append("01");// Mode

					break;
				case 2:
					// 制冷
					sb.append("02");// Mode

					break;
				case 3:
					// 除湿
					sb.append("03");// Mode

					break;
				case 4:
					// 送风
					sb.append("04");// Mode

					break;
				case 5:
					// 自动
					sb.append("05");// Mode

					break;
				case 6:
					// 关
					sb.append("06");// Mode

					break;
				case 7:
					// 开
					sb.append("07");// Mode

					break;
				default:
					sb.append("00");// Mode

					break;
			}

			// Speeds 8 to 11 become "01" to "04". Any other speed becomes "00".
			switch (dev20Child.getSpeed()) {

				case 8:
					// 低速
					sb.append("01");// Wind Speed

					break;
				case 9:
					// 中低速
					sb.append("02");// Wind Speed

					break;
				case 10:
					// 中高速
					sb.append("03");// Wind Speed

					break;
				case 11:
					// 高速
					sb.append("04");// Wind Speed

					break;
				default:
					sb.append("00");// Wind Speed

					break;
			}

			// Each direction is a single hex digit, and the two digits together fill one byte.
			// Top-down 12 gives 1 and 13 gives 2; left-right 14 gives 1 and 15 gives 2; anything
			// else gives 0.
			switch (dev20Child.getDirectionTD()) {
				case 12:
					// 上下扫风
					sb.append("1");// 上下扫风

					break;
				case 13:
					// 上下定风
					sb.append("2");// 上下定风

					break;

				default:

					sb.append("0");

					break;

			}

			switch (dev20Child.getDirectionLR()) {
				case 14:
					// 左右扫风
					sb.append("1");// 左右扫风

					break;
				case 15:
					// 左右定风
					sb.append("2");// 左右定风

					break;

				default:
					sb.append("0");

					break;
			}

			// Index Temperature
			sb.append(Tool_TypeTranslated.decimal2hex(dev20Child.getTemp(), 2));
		}

		return sb.toString();
	}

}
