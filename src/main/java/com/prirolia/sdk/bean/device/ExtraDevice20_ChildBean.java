/*
 * Plain record of one learned device, with every field set and read on its own and no checks or
 * links between fields. It implements Serializable directly rather than extending BaseBean. With
 * no serialVersionUID declared, Java derives one from the class shape, so adding, removing or
 * retyping a field changes the serial form.
 */
package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * A device learned by an IR remote (20): its number, kind, code library and last state.
 */
public class ExtraDevice20_ChildBean implements Serializable {
	private int type;
	private int id;
	private int directionLR;
	private int directionTD;
	/**
	 * group and groupVersion are null until set, while every int field starts at 0.
	 */
	private String group;
	private String groupVersion;
	private int mode;
	private int speed;
	private int temp;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDirectionLR() {
		return directionLR;
	}

	public void setDirectionLR(int directionLR) {
		this.directionLR = directionLR;
	}

	public int getDirectionTD() {
		return directionTD;
	}

	public void setDirectionTD(int directionTD) {
		this.directionTD = directionTD;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroupVersion() {
		return groupVersion;
	}

	public void setGroupVersion(String groupVersion) {
		this.groupVersion = groupVersion;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

}
