package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * One circuit of an electric box (2E-10001): its number, switch state and malfunction code.
 */
public class ExtraDevice2Es10001_ChildBean implements Serializable {
	private int id;
	private boolean switchState;
	private int malfunctionState;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSwitchState() {
		return switchState;
	}

	public void setSwitchState(boolean switchState) {
		this.switchState = switchState;
	}

	/** Kotlin callers read this flag as .switchState as well as .isSwitchState. */
	public boolean getSwitchState() {
		return switchState;
	}

	public int getMalfunctionState() {
		return malfunctionState;
	}

	public void setMalfunctionState(int malfunctionState) {
		this.malfunctionState = malfunctionState;
	}

}
