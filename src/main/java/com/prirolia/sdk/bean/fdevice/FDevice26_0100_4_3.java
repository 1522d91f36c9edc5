package com.prirolia.sdk.bean.fdevice;

import java.io.Serializable;

/**
 * Curtain motor 0100_4_3 behind a Device26: state is the command (open, close, stop, ...) and percentage the opening.
 * Carried in the Device26 state as two hex bytes: state, percentage.
 */
public class FDevice26_0100_4_3 implements Serializable {
	private int state;
	private int percentage;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

}
