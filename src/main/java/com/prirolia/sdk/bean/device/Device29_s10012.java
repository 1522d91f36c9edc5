/*
 * Holds the state for choosing one of four target appliances (air, TV, projector, custom) and the
 * settings sent to them. The setControl methods pick the target by writing all four actionDevType_
 * flags together through control, while the plain setters change one field at a time. The air
 * settings start with non-zero defaults and the action list starts empty, so a fresh bean already
 * has usable values.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Device type 0x29 subtype 10012: the state its screens and the converters read and set.
 */
public class Device29_s10012 extends BaseBean {
	/**
	 * The setControl methods leave exactly one actionDevType_ flag true; the single-flag setters
	 * do not touch the others, so after using them none or several may be true.
	 */
	private boolean actionDevType_Air;
	private boolean actionDevType_Projector;
	private boolean actionDevType_Tv;
	private boolean airOn;
	private boolean projectorOn;
	private boolean tvOn;
	private boolean actionDevType_Custom;
	private boolean customOn;
	/**
	 * Starts as an empty list, so getActionTypes returns null only after setActionTypes(null). The
	 * getter hands out the live list, so a caller that adds to it changes this bean.
	 */
	private List<Integer> actionTypes = new ArrayList<Integer>();
	private int airMode;
	/**
	 * Air defaults before any setter runs: airtemp 26, airSpeed 1, minTemp 16, maxTemp 30.
	 */
	private int airtemp = 26;
	private int airSpeed = 1;
	private boolean airSweepUpAndDown;
	private boolean airSweepLeftAndRight;
	/**
	 * minTemp and maxTemp are only stored; nothing here compares them with each other or with
	 * airtemp, so setAirtemp(35) keeps 35 even with the default bound of 30.
	 */
	private int minTemp = 16;
	private int maxTemp = 30;
	private boolean tvPaly;
	private boolean tvMute;
	/** the TV's volume (true: up) and channel (true: down) steps of the last command */
	private boolean tvSound;
	private boolean tvChannel;

	public boolean isActionDevType_Air() {
		return actionDevType_Air;
	}

	public void setActionDevType_Air(boolean actionDevType_Air) {
		this.actionDevType_Air = actionDevType_Air;
	}

	public boolean isActionDevType_Projector() {
		return actionDevType_Projector;
	}

	public void setActionDevType_Projector(boolean actionDevType_Projector) {
		this.actionDevType_Projector = actionDevType_Projector;
	}

	public boolean isActionDevType_Tv() {
		return actionDevType_Tv;
	}

	public void setActionDevType_Tv(boolean actionDevType_Tv) {
		this.actionDevType_Tv = actionDevType_Tv;
	}

	public boolean isAirOn() {
		return airOn;
	}

	public void setAirOn(boolean airOn) {
		this.airOn = airOn;
	}

	/** Kotlin callers read this flag as .airOn as well as .isAirOn. */
	public boolean getAirOn() {
		return airOn;
	}

	public boolean isProjectorOn() {
		return projectorOn;
	}

	public void setProjectorOn(boolean projectorOn) {
		this.projectorOn = projectorOn;
	}

	/** Kotlin callers read this flag as .projectorOn as well as .isProjectorOn. */
	public boolean getProjectorOn() {
		return projectorOn;
	}

	public boolean isTvOn() {
		return tvOn;
	}

	public void setTvOn(boolean tvOn) {
		this.tvOn = tvOn;
	}

	/** Kotlin callers read this flag as .tvOn as well as .isTvOn. */
	public boolean getTvOn() {
		return tvOn;
	}

	public boolean isActionDevType_Custom() {
		return actionDevType_Custom;
	}

	public void setActionDevType_Custom(boolean actionDevType_Custom) {
		this.actionDevType_Custom = actionDevType_Custom;
	}

	public boolean isCustomOn() {
		return customOn;
	}

	public void setCustomOn(boolean customOn) {
		this.customOn = customOn;
	}

	/** Kotlin callers read this flag as .customOn as well as .isCustomOn. */
	public boolean getCustomOn() {
		return customOn;
	}

	public List<Integer> getActionTypes() {
		return actionTypes;
	}

	public void setActionTypes(List<Integer> actionTypes) {
		this.actionTypes = actionTypes;
	}

	public int getAirMode() {
		return airMode;
	}

	public void setAirMode(int airMode) {
		this.airMode = airMode;
	}

	public int getAirtemp() {
		return airtemp;
	}

	public void setAirtemp(int airtemp) {
		this.airtemp = airtemp;
	}

	public int getAirSpeed() {
		return airSpeed;
	}

	public void setAirSpeed(int airSpeed) {
		this.airSpeed = airSpeed;
	}

	public boolean isAirSweepUpAndDown() {
		return airSweepUpAndDown;
	}

	public void setAirSweepUpAndDown(boolean airSweepUpAndDown) {
		this.airSweepUpAndDown = airSweepUpAndDown;
	}

	public boolean isAirSweepLeftAndRight() {
		return airSweepLeftAndRight;
	}

	public void setAirSweepLeftAndRight(boolean airSweepLeftAndRight) {
		this.airSweepLeftAndRight = airSweepLeftAndRight;
	}

	public int getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(int minTemp) {
		this.minTemp = minTemp;
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
	}

	public boolean isTvPaly() {
		return tvPaly;
	}

	public void setTvPaly(boolean tvPaly) {
		this.tvPaly = tvPaly;
	}

	public boolean isTvMute() {
		return tvMute;
	}

	public void setTvMute(boolean tvMute) {
		this.tvMute = tvMute;
	}

	public boolean isTvSound() {
		return tvSound;
	}

	public void setTvSound(boolean tvSound) {
		this.tvSound = tvSound;
	}

	public boolean isTvChannel() {
		return tvChannel;
	}

	public void setTvChannel(boolean tvChannel) {
		this.tvChannel = tvChannel;
	}

	/** The editor's commands name the appliance they go to: one of air, TV, projector, custom. */
	public void setControlAir() {
		// Example: after setControlAir, isActionDevType_Air is true and the Tv, Projector and
		// Custom flags are false, whatever they held before.
		control(true, false, false, false);
	}

	public void setControlTv() {
		control(false, true, false, false);
	}

	/**
	 * Passes the projector flag as the third argument, matching control's parameter order (air,
	 * tv, projector, custom), which differs from the order the fields are declared in.
	 */
	public void setControlCutProjector() {
		control(false, false, true, false);
	}

	public void setControlCustom() {
		control(false, false, false, true);
	}

	/**
	 * Writing all four flags in one call keeps a single target selected. The on flags (airOn,
	 * tvOn, projectorOn, customOn) are left alone, so switching the target keeps each appliance's
	 * on state.
	 */
	private void control(boolean air, boolean tv, boolean projector, boolean custom) {
		actionDevType_Air = air;
		actionDevType_Tv = tv;
		actionDevType_Projector = projector;
		actionDevType_Custom = custom;
	}
}
