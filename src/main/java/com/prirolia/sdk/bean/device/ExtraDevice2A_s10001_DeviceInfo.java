package com.prirolia.sdk.bean.device;

import java.io.Serializable;
import java.util.List;

/**
 * An air conditioner of a central air gateway (2A-10001): id, address code, name and room;
 * an outdoor unit holds its indoor units in list.
 */
public class ExtraDevice2A_s10001_DeviceInfo implements Serializable {
	private String id;
	private int code;
	private String name;
	private String roomName;
	private List<ExtraDevice2A_s10001_DeviceInfo> list;

	public ExtraDevice2A_s10001_DeviceInfo() {
	}

	public ExtraDevice2A_s10001_DeviceInfo(String id, int code, String name) {
		this.id = id;
		this.code = code;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public List<ExtraDevice2A_s10001_DeviceInfo> getList() {
		return list;
	}

	public void setList(List<ExtraDevice2A_s10001_DeviceInfo> list) {
		this.list = list;
	}

}
