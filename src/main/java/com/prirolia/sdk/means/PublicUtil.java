package com.prirolia.sdk.means;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.sdk.bean.AlarmConfigBean;
import com.prirolia.sdk.bean.BaseBean;
import com.prirolia.sdk.interf.PublicServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device helpers shared by the SDK: the cache of the protocol devices last listed by the server,
 * the protocol Device made from a bean's identity, and sending a device command to the device's
 * gateway (over the LAN link when the gateway has one, else through the server).
 */
public class PublicUtil {

	private static PublicUtil instance;

	private final Map<String, Device> deviceMap = new ConcurrentHashMap<String, Device>();
	private final Gson gson = new Gson();

	public static synchronized PublicUtil getInstance() {
		if (instance == null) {
			instance = new PublicUtil();
		}
		return instance;
	}

	/**
	 * Replaces the cached devices by this list (answers 05 and 8D).
	 */
	public void setDeviceList(List<Device> list) {
		deviceMap.clear();
		if (list == null) {
			return;
		}
		for (Device device : list) {
			if (device != null && device.getId() != null) {
				deviceMap.put(device.getId().toUpperCase(), device);
			}
		}
	}

	/**
	 * The cached device with this id (case-insensitive), or null.
	 */
	public Device getDevice(String id) {
		return id == null ? null : deviceMap.get(id.toUpperCase());
	}

	/**
	 * A protocol Device carrying the bean's identity and place (no devdata yet).
	 */
	public Device setBasicInfo(BaseBean bean) {
		Device device = new Device();
		if (bean == null) {
			return device;
		}
		device.setId(bean.getSn());
		device.setPid(bean.getPid());
		device.setType(bean.getType());
		device.setSubtype(bean.getSubtype());
		device.setName(bean.getName());
		device.setPlace(bean.getPlace());
		device.setGroupid(bean.getGroupid());
		device.setSortidx(bean.getSortidx());
		device.setIscenter(bean.isIscenter());
		device.setOnline(bean.isOnline());
		device.setAllowlocalscene(bean.isAllowlocalscene());
		device.setFactorycode(bean.getFactorycode());
		device.setFactorytype(bean.getFactorytype());
		device.setFactorysubtype(bean.getFactorysubtype());
		return device;
	}

	/**
	 * Sends the device (its id and devdata) as a control command to its gateway: the gateway is
	 * the device itself when it is a center or has no parent, else its pid.
	 */
	public void send(Device device) {
		if (device == null) {
			return;
		}
		CMD08_ControlDevice cmd = new CMD08_ControlDevice(device);
		String gateway = device.isIscenter() || device.getPid() == null || device.getPid().isEmpty()
				? device.getId() : device.getPid();
		LanSocket lan = gateway == null ? null : PublicServer.getInstance().getLanSocket(gateway);
		if (lan != null) {
			lan.send(cmd);
		} else {
			PublicConnectServer.getInstance().send(cmd);
		}
	}

	/**
	 * The alarm configuration of a device as the server keeps it (JSON list).
	 */
	public String getAlarmInfo(List<AlarmConfigBean> list) {
		return gson.toJson(list == null ? new ArrayList<AlarmConfigBean>() : list);
	}

	public List<AlarmConfigBean> getAlarmInfoBean(String alarmconfig) {
		List<AlarmConfigBean> list = null;
		if (alarmconfig != null && !alarmconfig.isEmpty()) {
			try {
				list = gson.fromJson(alarmconfig, new TypeToken<List<AlarmConfigBean>>() {
				}.getType());
			} catch (RuntimeException e) {
				list = null;
			}
		}
		return list == null ? new ArrayList<AlarmConfigBean>() : list;
	}
}
