package com.prirolia.sdk.bean.fdevice;

import java.io.Serializable;

/**
 * Door lock 0102-6-2 behind a Device34. Carried in the Device34 state as two hex bytes: state
 * (the command, 0 unlocks, 7 scans) and scan (1 when the lock asks the app to scan).
 */
public class FDevice34_0102_6_2 implements Serializable {
	private int state;
	private boolean scan;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isScan() {
		return scan;
	}

	public void setScan(boolean scan) {
		this.scan = scan;
	}

}
