package com.prirolia.sdk.bean.fdevice;

import java.io.Serializable;

/**
 * Security sensor 010D-7 behind a Device26. Carried in the Device26 state as three hex bytes:
 * alarm, damage, batteryFault (each 0/1).
 */
public class FDevice26_010D_7 implements Serializable {
	private boolean alarm;
	private boolean damage;
	private boolean batteryFault;

	public boolean isAlarm() {
		return alarm;
	}

	public void setAlarm(boolean alarm) {
		this.alarm = alarm;
	}

	public boolean isDamage() {
		return damage;
	}

	public void setDamage(boolean damage) {
		this.damage = damage;
	}

	public boolean isBatteryFault() {
		return batteryFault;
	}

	public void setBatteryFault(boolean batteryFault) {
		this.batteryFault = batteryFault;
	}

}
