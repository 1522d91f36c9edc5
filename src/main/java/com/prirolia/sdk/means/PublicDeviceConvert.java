package com.prirolia.sdk.means;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.AlarmConfigBean;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.bean.PowerBean;
import com.prirolia.sdk.bean.HistoryLowAirDetectorBean;
import com.prirolia.sdk.bean.HistoryLowBean;
import com.prirolia.sdk.bean.HistoryLowLockDoorBean;
import com.prirolia.sdk.bean.HistoryLowSafeBean;
import com.prirolia.sdk.bean.device.Device20;
import com.prirolia.sdk.bean.device.Device34;
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean;
import com.prirolia.sdk.convert.Device0FConvert;
import com.prirolia.sdk.convert.Device23s10001Convert;
import com.prirolia.sdk.convert.Device26Convert;
import com.prirolia.sdk.convert.Device29Convert;
import com.prirolia.sdk.convert.Device2BConvert;
import com.prirolia.sdk.convert.Device2Bs10001Convert;
import com.prirolia.sdk.convert.Device33s10003Convert;
import com.prirolia.sdk.convert.DeviceFBConvert;
import com.prirolia.sdk.tool.Tool_TypeTranslated;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns protocol devices into device beans and back.
 * <p>
 * Types with a converter in sdk/convert use it. Type 34 keeps the state string of its function
 * bean (as Device26 does). Type 20 (infrared remote) keeps one record per
 * child device. Every other type uses the state layout: the bean's own boolean, int and String
 * fields (those declared below BaseBean), in alphabetical order of field name, a boolean as
 * "00"/"01", an int as four hex digits (16 bits, read back signed), a String as four hex digits
 * of its UTF-8 byte count and the bytes in hex, a list of strings as its count (two hex digits)
 * and each string. A bean with an alarmConfigList
 * keeps it in the device's alarmconfig. The bean class is Device{TYPE}_s{SUBTYPE},
 * Device{TYPE}s{SUBTYPE} or Device{TYPE} in sdk.bean.device (TYPE two upper-case hex digits);
 * a type with no bean class gives a BaseBean.
 */
public class PublicDeviceConvert {

	private static PublicDeviceConvert instance;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/** the package of the records a state holds (timer slots, child lines, readings) */
	private static final String RECORDS = "com.prirolia.sdk.bean.";

	private final Device0FConvert device0FConvert = new Device0FConvert();
	private final Device23s10001Convert device23s10001Convert = new Device23s10001Convert();
	private final Device26Convert device26Convert = new Device26Convert();
	private final Device29Convert device29Convert = new Device29Convert();
	private final Device2BConvert device2BConvert = new Device2BConvert();
	private final Device2Bs10001Convert device2Bs10001Convert = new Device2Bs10001Convert();
	private final Device33s10003Convert device33s10003Convert = new Device33s10003Convert();
	private final DeviceFBConvert deviceFBConvert = new DeviceFBConvert();

	private final Map<String, Class<?>> beanClasses = new HashMap<String, Class<?>>();
	private final Map<Class<?>, List<Field>> stateFields = new HashMap<Class<?>, List<Field>>();

	public static synchronized PublicDeviceConvert getInstance() {
		if (instance == null) {
			instance = new PublicDeviceConvert();
		}
		return instance;
	}

	public BaseBean convertBean(Device device) {
		if (device == null) {
			return null;
		}
		int type = device.getType();
		int subtype = device.getSubtype();
		switch (type) {
		case 0x0F:
			return device0FConvert.getBean(device);
		case 0x20:
			return device20Bean(device);
		case 0x23:
			if (subtype == 10001 || subtype == 10002) {
				return device23s10001Convert.getBean(device);
			}
			break;
		case 0x26:
			return device26Convert.getBean(device);
		case 0x29:
			if (subtype != 3 && subtype != 10012) {
				return device29Convert.getBean(device);
			}
			break;
		case 0x2B:
			if (subtype == 10001) {
				return device2Bs10001Convert.getBean(device);
			}
			if (subtype != 2) {
				return device2BConvert.getBean(device);
			}
			break;
		case 0x33:
			if (subtype == 10003) {
				return device33s10003Convert.getBean(device);
			}
			break;
		case 0x34:
			return device34Bean(device);
		case 0xFB:
			return deviceFBConvert.getBean(device);
		default:
			break;
		}
		return stateBean(device);
	}

	public Device convertDevice(BaseBean bean) {
		if (bean == null) {
			return null;
		}
		int type = bean.getType();
		int subtype = bean.getSubtype();
		switch (type) {
		case 0x0F:
			return device0FConvert.getDevice(bean);
		case 0x20:
			return device20Device(bean);
		case 0x23:
			if (subtype == 10001 || subtype == 10002) {
				return device23s10001Convert.getDevice(bean);
			}
			break;
		case 0x26:
			return device26Convert.getDevice(bean);
		case 0x29:
			if (subtype != 3 && subtype != 10012) {
				return device29Convert.getDevice(bean);
			}
			break;
		case 0x2B:
			if (subtype == 10001) {
				return device2Bs10001Convert.getDevice(bean);
			}
			if (subtype != 2) {
				return device2BConvert.getDevice(bean);
			}
			break;
		case 0x33:
			if (subtype == 10003) {
				return device33s10003Convert.getDevice(bean);
			}
			break;
		case 0x34:
			return device34Device(bean);
		case 0xFB:
			return deviceFBConvert.getDevice(bean);
		default:
			break;
		}
		return stateDevice(bean);
	}

	// ---- type 34: the state string of its function bean, as Device26 keeps it ----

	private BaseBean device34Bean(Device device) {
		Device34 bean = new Device34();
		basic(device, bean);
		bean.setState(device.getDevdata());
		return bean;
	}

	private Device device34Device(BaseBean bean) {
		Device device = PublicUtil.getInstance().setBasicInfo(bean);
		if (bean instanceof Device34) {
			((Device34) bean).set_0102_6_2();
			device.setDevdata(((Device34) bean).getState());
		}
		return device;
	}

	// ---- type 20: one 20-character record per child ----

	/**
	 * Record: id(2) type(2) group(4) version(2) mode(2) temp(2) speed(2) directionTD(2)
	 * directionLR(2), the numbers in hex.
	 */
	private BaseBean device20Bean(Device device) {
		Device20 bean = new Device20();
		basic(device, bean);
		List<ExtraDevice20_ChildBean> children = new ArrayList<ExtraDevice20_ChildBean>();
		String data = device.getDevdata();
		for (int i = 0; data != null && i + 20 <= data.length(); i += 20) {
			String r = data.substring(i, i + 20);
			ExtraDevice20_ChildBean child = new ExtraDevice20_ChildBean();
			child.setId(Integer.parseInt(r.substring(0, 2), 16));
			child.setType(Integer.parseInt(r.substring(2, 4), 16));
			child.setGroup(r.substring(4, 8));
			child.setGroupVersion(r.substring(8, 10));
			child.setMode(Integer.parseInt(r.substring(10, 12), 16));
			child.setTemp(Integer.parseInt(r.substring(12, 14), 16));
			child.setSpeed(Integer.parseInt(r.substring(14, 16), 16));
			child.setDirectionTD(Integer.parseInt(r.substring(16, 18), 16));
			child.setDirectionLR(Integer.parseInt(r.substring(18, 20), 16));
			children.add(child);
		}
		bean.setOmnipotentChildDeviceList(children);
		return bean;
	}

	private Device device20Device(BaseBean bean) {
		Device device = PublicUtil.getInstance().setBasicInfo(bean);
		StringBuilder sb = new StringBuilder();
		if (bean instanceof Device20 && ((Device20) bean).getOmnipotentChildDeviceList() != null) {
			for (ExtraDevice20_ChildBean c : ((Device20) bean).getOmnipotentChildDeviceList()) {
				sb.append(Tool_TypeTranslated.decimal2hex(c.getId(), 2))
						.append(Tool_TypeTranslated.decimal2hex(c.getType(), 2))
						.append(pad(c.getGroup(), 4))
						.append(pad(c.getGroupVersion(), 2))
						.append(Tool_TypeTranslated.decimal2hex(c.getMode(), 2))
						.append(Tool_TypeTranslated.decimal2hex(c.getTemp(), 2))
						.append(Tool_TypeTranslated.decimal2hex(c.getSpeed(), 2))
						.append(Tool_TypeTranslated.decimal2hex(c.getDirectionTD(), 2))
						.append(Tool_TypeTranslated.decimal2hex(c.getDirectionLR(), 2));
			}
		}
		device.setDevdata(sb.toString());
		return device;
	}

	private static String pad(String value, int width) {
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.substring(sb.length() - width);
	}

	/** A number kept as a number or as its decimal text (0 when it is neither). */
	private static int number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Sets a bean field, turning the value into the field's type (a number, its decimal text,
	 * or a boolean from a number: 0 is false).
	 */
	public static void setValue(Object bean, String name, Object value) {
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(bean, value == null ? null : String.valueOf(value));
				} else if (t == int.class || t == Integer.class) {
					f.set(bean, number(value));
				} else if (t == long.class || t == Long.class) {
					f.set(bean, (long) number(value));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(bean, value instanceof Boolean ? (Boolean) value : number(value) != 0);
				} else {
					f.set(bean, value);
				}
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException | IllegalArgumentException e) {
				return;
			}
		}
	}

	// ---- device history ----

	/**
	 * One history record of a device (its data at the time). The record type follows the
	 * device's type: locks and door controllers (0x19, 0x26 but its sensors of factory code 269,
	 * 0x34) give HistoryLowLockDoorBean (data: operation(2) operationType(2) result(2) then the
	 * user number as text), the air
	 * detector (0x12) HistoryLowAirDetectorBean (data: pm25 ch2o temp humidity voc co2, four hex
	 * digits each), every other device HistoryLowSafeBean (data: alarmOperation(2)). The time is
	 * "yyyy-MM-dd HH:mm:ss"; its hour and minute fill key_hour and key_minute.
	 */
	public HistoryLowBean convertHistory(String id, String sn, String time, String devdata) {
		Device device = PublicUtil.getInstance().getDevice(sn);
		int type = device == null ? 0 : device.getType();
		String data = devdata == null ? "" : devdata;
		HistoryLowBean bean;
		if (type == 0x19 || (type == 0x26 && device.getFactorycode() != 269) || type == 0x34) {
			bean = new HistoryLowLockDoorBean();
			setValue(bean, "operation", hex(data, 0, 2));
			setValue(bean, "operationType", hex(data, 2, 4));
			setValue(bean, "result", hex(data, 4, 6));
			setValue(bean, "userID", data.length() > 6 ? data.substring(6) : "");
		} else if (type == 0x12) {
			bean = new HistoryLowAirDetectorBean();
			String[] names = {"pm25", "ch2o", "temp", "humidity", "voc", "co2"};
			for (int i = 0; i < names.length; i++) {
				setValue(bean, names[i], hex(data, i * 4, i * 4 + 4));
			}
		} else {
			bean = new HistoryLowSafeBean();
			setValue(bean, "alarmOperation", hex(data, 0, 2));
			if (device != null) {
				setValue(bean, "type", device.getType());
				setValue(bean, "subtype", device.getSubtype());
			}
		}
		setValue(bean, "id", id);
		setValue(bean, "sn", sn);
		setValue(bean, "time", time);
		if (time != null && time.length() >= 16) {
			setValue(bean, "key_hour", time.substring(11, 13));
			setValue(bean, "key_minute", time.substring(14, 16));
		}
		return bean;
	}

	private static int hex(String data, int from, int to) {
		try {
			return data.length() >= to ? Integer.parseInt(data.substring(from, to), 16) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- every other type: the state layout ----

	private BaseBean stateBean(Device device) {
		Class<?> cls = beanClass(device.getType(), device.getSubtype());
		BaseBean bean;
		try {
			bean = cls == null ? new BaseBean() : (BaseBean) cls.newInstance();
		} catch (Exception e) {
			bean = new BaseBean();
		}
		basic(device, bean);
		String data = device.getDevdata();
		try {
			int pos = readFields(bean, device, data, 0);
			// then the channels: their count and one byte each, ways numbered from 0 (the screens
			// index their way lists by way); "FF" is a channel left as it is
			if (data != null && pos >= 0 && pos + 2 <= data.length()) {
				int n = Integer.parseInt(data.substring(pos, pos + 2), 16);
				List<PowerBean> power = new ArrayList<PowerBean>();
				for (int i = 0; i < n && pos + 4 + 2 * i <= data.length(); i++) {
					String b = data.substring(pos + 2 + 2 * i, pos + 4 + 2 * i);
					if (!"FF".equalsIgnoreCase(b)) power.add(new PowerBean(i, !"00".equals(b)));
				}
				bean.setPower(power);
			}
		} catch (ReflectiveOperationException | NumberFormatException e) {
			// the fields read so far stay set
		}
		return bean;
	}

	/**
	 * Reads target's state fields from data at pos and returns the position after them, or -1
	 * where data ends first. A list of records is its count and then each record's fields, a
	 * record its fields.
	 */
	private int readFields(Object target, Device device, String data, int pos) throws ReflectiveOperationException {
		for (Field f : stateFields(target.getClass())) {
			Class<?> t = f.getType();
			if (t == boolean.class || t == Boolean.class) {
				if (data == null || pos + 2 > data.length()) {
					return -1;
				}
				f.set(target, !"00".equals(data.substring(pos, pos + 2)));
				pos += 2;
			} else if (t == int.class || t == Integer.class) {
				if (data == null || pos + 4 > data.length()) {
					return -1;
				}
				f.set(target, (int) (short) Integer.parseInt(data.substring(pos, pos + 4), 16));
				pos += 4;
			} else if (t == String.class) {
				if (data == null || pos + 4 > data.length()) {
					return -1;
				}
				int end = pos + 4 + 2 * Integer.parseInt(data.substring(pos, pos + 4), 16);
				if (end > data.length()) {
					return -1;
				}
				byte[] bytes = Tool_TypeTranslated.hexString2Bytes(data.substring(pos + 4, end));
				f.set(target, bytes == null ? "" : new String(bytes, UTF8));
				pos = end;
			} else if (strings(f)) {
				if (data == null || pos + 2 > data.length()) {
					return -1;
				}
				List<String> list = new ArrayList<String>();
				f.set(target, list);
				for (int i = 0, n = Integer.parseInt(data.substring(pos, pos += 2), 16); i < n; i++) {
					int end = pos + 4 > data.length() ? -1 : pos + 4 + 2 * Integer.parseInt(data.substring(pos, pos + 4), 16);
					if (end < 0 || end > data.length()) {
						return -1;
					}
					byte[] bytes = Tool_TypeTranslated.hexString2Bytes(data.substring(pos + 4, end));
					list.add(bytes == null ? "" : new String(bytes, UTF8));
					pos = end;
				}
			} else if (t == long.class || t == double.class) {
				if (data == null || pos + 8 > data.length()) {
					return -1;
				}
				long v = (int) Long.parseLong(data.substring(pos, pos + 8), 16);
				f.set(target, t == long.class ? (Object) v : (Object) (v / 100.0));
				pos += 8;
			} else if (f.getName().equals("alarmConfigList")) {
				f.set(target, PublicUtil.getInstance().getAlarmInfoBean(device.getAlarmconfig()));
			} else if (recordClass(f) != null) {
				if (data == null || pos + 2 > data.length()) {
					return -1;
				}
				int n = Integer.parseInt(data.substring(pos, pos + 2), 16);
				pos += 2;
				List<Object> list = new ArrayList<Object>();
				// within a record an empty list reads as none (an outdoor unit listed without its indoor units)
				f.set(target, n == 0 && !(target instanceof BaseBean) ? null : list);
				for (int i = 0; i < n && pos >= 0; i++) {
					Object record = recordClass(f).newInstance();
					list.add(record);
					pos = readFields(record, device, data, pos);
				}
			} else if (t.getName().startsWith(RECORDS)) {
				Object record = t.newInstance();
				f.set(target, record);
				pos = readFields(record, device, data, pos);
			}
			if (pos < 0) {
				return -1;
			}
		}
		return pos;
	}

	/** Whether a field is a list of strings (kept as its count and then each string). */
	private static boolean strings(Field f) {
		Type type = f.getGenericType();
		return f.getType() == List.class && type instanceof ParameterizedType
				&& ((ParameterizedType) type).getActualTypeArguments()[0] == String.class;
	}

	/** The record class of a list field (List of a class of the SDK's device beans), else null. */
	private static Class<?> recordClass(Field f) {
		Type type = f.getGenericType();
		if (f.getType() != List.class || !(type instanceof ParameterizedType)) {
			return null;
		}
		Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
		return item instanceof Class && ((Class<?>) item).getName().startsWith(RECORDS) ? (Class<?>) item : null;
	}

	private Device stateDevice(BaseBean bean) {
		Device device = PublicUtil.getInstance().setBasicInfo(bean);
		StringBuilder sb = new StringBuilder();
		try {
			writeFields(bean, device, sb);
			if (bean.getPower() != null && !bean.getPower().isEmpty()) {
				// each channel at its way; a way the bean leaves out is "FF" (the device keeps its state)
				int n = 0;
				for (PowerBean p : bean.getPower()) {
					n = Math.max(n, p.getWay() + 1);
				}
				String[] ways = new String[n];
				Arrays.fill(ways, "FF");
				for (PowerBean p : bean.getPower()) {
					ways[p.getWay()] = p.isOn() ? "01" : "00";
				}
				sb.append(Tool_TypeTranslated.decimal2hex(ways.length, 2));
				for (String w : ways) {
					sb.append(w);
				}
			}
		} catch (ReflectiveOperationException e) {
			// the fields written so far stay in the data
		}
		device.setDevdata(sb.toString());
		return device;
	}

	/** Writes source's state fields to sb in the layout readFields reads; a missing record is a new one. */
	@SuppressWarnings("unchecked")
	private void writeFields(Object source, Device device, StringBuilder sb) throws ReflectiveOperationException {
		for (Field f : stateFields(source.getClass())) {
			Class<?> t = f.getType();
			Object value = f.get(source);
			if (t == boolean.class || t == Boolean.class) {
				sb.append(Boolean.TRUE.equals(value) ? "01" : "00");
			} else if (t == int.class || t == Integer.class) {
				int v = value == null ? 0 : (Integer) value;
				sb.append(Tool_TypeTranslated.decimal2hex(v & 0xFFFF, 4));
			} else if (t == String.class) {
				byte[] bytes = value == null ? new byte[0] : ((String) value).getBytes(UTF8);
				sb.append(Tool_TypeTranslated.decimal2hex(bytes.length, 4))
						.append(bytes.length == 0 ? "" : Tool_TypeTranslated.bytesToHexString(bytes));
			} else if (strings(f)) {
				List<String> list = value == null ? new ArrayList<String>() : (List<String>) value;
				sb.append(Tool_TypeTranslated.decimal2hex(list.size(), 2));
				for (String item : list) {
					byte[] bytes = (item == null ? "" : item).getBytes(UTF8);
					sb.append(Tool_TypeTranslated.decimal2hex(bytes.length, 4))
							.append(bytes.length == 0 ? "" : Tool_TypeTranslated.bytesToHexString(bytes));
				}
			} else if (t == long.class || t == double.class) {
				long v = t == long.class ? (Long) value : Math.round((Double) value * 100);
				sb.append(Tool_TypeTranslated.decimal2hex((int) v, 8));
			} else if (f.getName().equals("alarmConfigList")) {
				device.setAlarmconfig(PublicUtil.getInstance().getAlarmInfo((List<AlarmConfigBean>) value));
			} else if (recordClass(f) != null) {
				List<Object> list = value == null ? new ArrayList<Object>() : (List<Object>) value;
				sb.append(Tool_TypeTranslated.decimal2hex(list.size(), 2));
				for (Object record : list) {
					writeFields(record, device, sb);
				}
			} else if (t.getName().startsWith(RECORDS)) {
				writeFields(value == null ? t.newInstance() : value, device, sb);
			}
		}
	}

	/**
	 * The bean's own non-static fields (declared below BaseBean), by name.
	 */
	private synchronized List<Field> stateFields(Class<?> cls) {
		List<Field> fields = stateFields.get(cls);
		if (fields == null) {
			fields = new ArrayList<Field>();
			for (Class<?> c = cls; c != null && c != BaseBean.class && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
						continue;
					}
					f.setAccessible(true);
					fields.add(f);
				}
			}
			Collections.sort(fields, new Comparator<Field>() {
				@Override
				public int compare(Field a, Field b) {
					return a.getName().compareTo(b.getName());
				}
			});
			stateFields.put(cls, fields);
		}
		return fields;
	}

	private synchronized Class<?> beanClass(int type, int subtype) {
		String key = type + "_" + subtype;
		if (beanClasses.containsKey(key)) {
			return beanClasses.get(key);
		}
		// type 6 (four-colour light) is read as the type 11 bean, as its screens and scene dialog cast it
		String base = "com.prirolia.sdk.bean.device.Device" + String.format("%02X", type == 0x06 ? 0x0B : type);
		Class<?> found = null;
		for (String name : new String[]{base + "_s" + subtype, base + "s" + subtype, base}) {
			try {
				found = Class.forName(name);
				break;
			} catch (ClassNotFoundException e) {
				// try the next name
			}
		}
		beanClasses.put(key, found);
		return found;
	}

	private static void basic(Device device, BaseBean bean) {
		bean.setSn(device.getId());
		bean.setPid(device.getPid());
		bean.setType(device.getType());
		bean.setSubtype(device.getSubtype());
		bean.setIscenter(device.isIscenter());
		bean.setOnline(device.isOnline());
		bean.setName(device.getName());
		bean.setGroupid(device.getGroupid());
		bean.setPlace(device.getPlace());
		bean.setSortidx(device.getSortidx());
		bean.setAllowlocalscene(device.isAllowlocalscene());
		bean.setFactorycode(device.getFactorycode());
		bean.setFactorytype(device.getFactorytype());
		bean.setFactorysubtype(device.getFactorysubtype());
	}
}
