package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * A switch order for one circuit of an electric box (2E), also used in timers: whether it takes
 * part (enable), open or close on malfunction, and a leakage test.
 */
public class ExtraDevice2E_GateBean implements Serializable {
	private boolean enable;
	private boolean malfunctionOpen;
	private boolean malfunctionClose;
	private boolean leakTest;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/** Kotlin callers read this flag as .enable as well as .isEnable. */
	public boolean getEnable() {
		return enable;
	}

	public boolean isMalfunctionOpen() {
		return malfunctionOpen;
	}

	public void setMalfunctionOpen(boolean malfunctionOpen) {
		this.malfunctionOpen = malfunctionOpen;
	}

	/** Kotlin callers read this flag as .malfunctionOpen as well as .isMalfunctionOpen. */
	public boolean getMalfunctionOpen() {
		return malfunctionOpen;
	}

	public boolean isMalfunctionClose() {
		return malfunctionClose;
	}

	public void setMalfunctionClose(boolean malfunctionClose) {
		this.malfunctionClose = malfunctionClose;
	}

	/** Kotlin callers read this flag as .malfunctionClose as well as .isMalfunctionClose. */
	public boolean getMalfunctionClose() {
		return malfunctionClose;
	}

	public boolean isLeakTest() {
		return leakTest;
	}

	public void setLeakTest(boolean leakTest) {
		this.leakTest = leakTest;
	}

	/** Kotlin callers read this flag as .leakTest as well as .isLeakTest. */
	public boolean getLeakTest() {
		return leakTest;
	}

}
