package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * One circuit of an electric box (2E): its number, kind (0 leakage protection, 1 metering),
 * reading, power, malfunction code and switch state (3 is on).
 */
public class ExtraDevice2E_ChildBean implements Serializable {
	private int id;
	private int type;
	private int electricity;
	private int kw;
	private int malfunctionState;
	private int switchState;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getElectricity() {
		return electricity;
	}

	public void setElectricity(int electricity) {
		this.electricity = electricity;
	}

	public int getKw() {
		return kw;
	}

	public void setKw(int kw) {
		this.kw = kw;
	}

	public int getMalfunctionState() {
		return malfunctionState;
	}

	public void setMalfunctionState(int malfunctionState) {
		this.malfunctionState = malfunctionState;
	}

	public int getSwitchState() {
		return switchState;
	}

	public void setSwitchState(int switchState) {
		this.switchState = switchState;
	}

}
