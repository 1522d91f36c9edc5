package com.prirolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An air conditioner of a central air system (2A-10001) as its screens list it: outdoor units
 * with their indoor units.
 */
public class AirCentralZH3Bean implements Serializable {
	private String name;
	private int code;
	private String id;
	private List<AirCentralZH3Bean> list;
	private String roomName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<AirCentralZH3Bean> getList() {
		return list;
	}

	public void setList(List<AirCentralZH3Bean> list) {
		this.list = list;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

}
