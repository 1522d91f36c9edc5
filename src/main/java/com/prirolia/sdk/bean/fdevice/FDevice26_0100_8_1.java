package com.prirolia.sdk.bean.fdevice;

import java.io.Serializable;

/**
 * Airer 0100-8-1 behind a Device26. Carried in the Device26 state as eight hex bytes: state,
 * currentState, mode, light (0/1), disinfect (0/1), airDryTime, dryingTime, disinfectTime.
 */
public class FDevice26_0100_8_1 implements Serializable {
	private int state;
	private int currentState;
	private int mode;
	private boolean light;
	private boolean disinfect;
	private int airDryTime;
	private int dryingTime;
	private int disinfectTime;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isLight() {
		return light;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	/** Kotlin callers read this flag as .light as well as .isLight. */
	public boolean getLight() {
		return light;
	}

	public boolean isDisinfect() {
		return disinfect;
	}

	public void setDisinfect(boolean disinfect) {
		this.disinfect = disinfect;
	}

	public int getAirDryTime() {
		return airDryTime;
	}

	public void setAirDryTime(int airDryTime) {
		this.airDryTime = airDryTime;
	}

	public int getDryingTime() {
		return dryingTime;
	}

	public void setDryingTime(int dryingTime) {
		this.dryingTime = dryingTime;
	}

	public int getDisinfectTime() {
		return disinfectTime;
	}

	public void setDisinfectTime(int disinfectTime) {
		this.disinfectTime = disinfectTime;
	}

}
