package com.prirolia.sdk.bean.fdevice;

import java.io.Serializable;

/**
 * Electric box 010A-9-1 behind a Device26. Carried in the Device26 state as one hex byte: state.
 */
public class FDevice26_010A_9_1 implements Serializable {
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
