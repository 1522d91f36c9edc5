/*
 * Holds one room's id, name, sort index and the devices placed in it.
 */
package com.prirolia.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A room (group) of the user, with the devices placed in it.
 */
public class RoomBean implements Serializable {
	private String id;
	private String roomName;
	private int sortidx;
	/**
	 * Starts as an empty list, so a new room reads as having no devices; getDeviceList returns
	 * this same list, and setDeviceList replaces it, including with null.
	 */
	private List<BaseBean> deviceList = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}

	public List<BaseBean> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<BaseBean> deviceList) {
		this.deviceList = deviceList;
	}

}
