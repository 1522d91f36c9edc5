package com.prirolia.sdk.bean.fdevice;

import java.io.Serializable;

/**
 * Serial-line airer behind a Device26. Carried in the Device26 state as six hex bytes: state,
 * airerState, onLight, onAirDry, onDry, onDisinfect (each 0/1).
 */
public class FDevice26_Uart_Airer implements Serializable {
	private int state;
	private int airerState;
	private boolean onLight;
	private boolean onAirDry;
	private boolean onDry;
	private boolean onDisinfect;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getAirerState() {
		return airerState;
	}

	public void setAirerState(int airerState) {
		this.airerState = airerState;
	}

	public boolean isOnLight() {
		return onLight;
	}

	public void setOnLight(boolean onLight) {
		this.onLight = onLight;
	}

	/** Kotlin callers read this flag as .onLight as well as .isOnLight. */
	public boolean getOnLight() {
		return onLight;
	}

	public boolean isOnAirDry() {
		return onAirDry;
	}

	public void setOnAirDry(boolean onAirDry) {
		this.onAirDry = onAirDry;
	}

	/** Kotlin callers read this flag as .onAirDry as well as .isOnAirDry. */
	public boolean getOnAirDry() {
		return onAirDry;
	}

	public boolean isOnDry() {
		return onDry;
	}

	public void setOnDry(boolean onDry) {
		this.onDry = onDry;
	}

	/** Kotlin callers read this flag as .onDry as well as .isOnDry. */
	public boolean getOnDry() {
		return onDry;
	}

	public boolean isOnDisinfect() {
		return onDisinfect;
	}

	public void setOnDisinfect(boolean onDisinfect) {
		this.onDisinfect = onDisinfect;
	}

	/** Kotlin callers read this flag as .onDisinfect as well as .isOnDisinfect. */
	public boolean getOnDisinfect() {
		return onDisinfect;
	}

}
