/*
 * Carries the readings and per-key flags of one device as plain fields that setters overwrite
 * without checks and getters return unchanged. Six keys each get three booleans (a state, a
 * control enable and a study enable), declared in alphabetical order of the key's name (Five,
 * Four, One, Six, Three, Two) rather than number order. Only onState and onEnable also have
 * get-style readers; the key flags have just is- readers. Numeric fields start at zero and flags
 * at false until set.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x17: the state its screens and the converters read and set.
 */
public class Device17 extends BaseBean {
	/**
	 * ambientTemp is a whole number, while electricity, kw, ma and voltage hold fractional values
	 * as doubles.
	 */
	private int ambientTemp;
	private int codeType;
	/**
	 * onState and onEnable are separate fields, so setting one leaves the other as it was.
	 */
	private boolean onState;
	private double electricity;
	private boolean keyFiveControlEnable;
	private boolean keyFiveState;
	private boolean keyFiveStudyEnable;
	private boolean keyFourControlEnable;
	private boolean keyFourState;
	private boolean keyFourStudyEnable;
	/**
	 * Key One's three flags are independent of one another: a key can be marked on while its
	 * control or study enable is false, since no setter cross-checks them.
	 */
	private boolean keyOneControlEnable;
	private boolean keyOneState;
	private boolean keyOneStudyEnable;
	private boolean keySixControlEnable;
	private boolean keySixState;
	private boolean keySixStudyEnable;
	private boolean keyThreeControlEnable;
	private boolean keyThreeState;
	private boolean keyThreeStudyEnable;
	private boolean keyTwoControlEnable;
	private boolean keyTwoState;
	private boolean keyTwoStudyEnable;
	/**
	 * Nothing in this class computes any of kw, ma, voltage or electricity from the others; each
	 * holds only the value last set.
	 */
	private double kw;
	private double ma;
	private boolean onEnable;
	private double voltage;

	public int getAmbientTemp() {
		return ambientTemp;
	}

	public void setAmbientTemp(int ambientTemp) {
		this.ambientTemp = ambientTemp;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public boolean isOnState() {
		return onState;
	}

	public void setOnState(boolean onState) {
		this.onState = onState;
	}

	/** Kotlin callers read this flag as .onState as well as .isOnState. */
	public boolean getOnState() {
		return onState;
	}

	/**
	 * Returns the stored double as is, which may be zero if no reading has been set yet.
	 */
	public double getElectricity() {
		return electricity;
	}

	/**
	 * Keeps the value as passed, including negative values or NaN.
	 */
	public void setElectricity(double electricity) {
		this.electricity = electricity;
	}

	/**
	 * Every key follows the same three-field, six-accessor pattern; nothing indexes keys by
	 * number, so adding a key means adding its fields and accessors by hand.
	 */
	public boolean isKeyFiveControlEnable() {
		return keyFiveControlEnable;
	}

	public void setKeyFiveControlEnable(boolean keyFiveControlEnable) {
		this.keyFiveControlEnable = keyFiveControlEnable;
	}

	public boolean isKeyFiveState() {
		return keyFiveState;
	}

	public void setKeyFiveState(boolean keyFiveState) {
		this.keyFiveState = keyFiveState;
	}

	public boolean isKeyFiveStudyEnable() {
		return keyFiveStudyEnable;
	}

	public void setKeyFiveStudyEnable(boolean keyFiveStudyEnable) {
		this.keyFiveStudyEnable = keyFiveStudyEnable;
	}

	public boolean isKeyFourControlEnable() {
		return keyFourControlEnable;
	}

	public void setKeyFourControlEnable(boolean keyFourControlEnable) {
		this.keyFourControlEnable = keyFourControlEnable;
	}

	public boolean isKeyFourState() {
		return keyFourState;
	}

	public void setKeyFourState(boolean keyFourState) {
		this.keyFourState = keyFourState;
	}

	public boolean isKeyFourStudyEnable() {
		return keyFourStudyEnable;
	}

	public void setKeyFourStudyEnable(boolean keyFourStudyEnable) {
		this.keyFourStudyEnable = keyFourStudyEnable;
	}

	public boolean isKeyOneControlEnable() {
		return keyOneControlEnable;
	}

	public void setKeyOneControlEnable(boolean keyOneControlEnable) {
		this.keyOneControlEnable = keyOneControlEnable;
	}

	public boolean isKeyOneState() {
		return keyOneState;
	}

	public void setKeyOneState(boolean keyOneState) {
		this.keyOneState = keyOneState;
	}

	public boolean isKeyOneStudyEnable() {
		return keyOneStudyEnable;
	}

	public void setKeyOneStudyEnable(boolean keyOneStudyEnable) {
		this.keyOneStudyEnable = keyOneStudyEnable;
	}

	public boolean isKeySixControlEnable() {
		return keySixControlEnable;
	}

	public void setKeySixControlEnable(boolean keySixControlEnable) {
		this.keySixControlEnable = keySixControlEnable;
	}

	public boolean isKeySixState() {
		return keySixState;
	}

	public void setKeySixState(boolean keySixState) {
		this.keySixState = keySixState;
	}

	public boolean isKeySixStudyEnable() {
		return keySixStudyEnable;
	}

	public void setKeySixStudyEnable(boolean keySixStudyEnable) {
		this.keySixStudyEnable = keySixStudyEnable;
	}

	public boolean isKeyThreeControlEnable() {
		return keyThreeControlEnable;
	}

	public void setKeyThreeControlEnable(boolean keyThreeControlEnable) {
		this.keyThreeControlEnable = keyThreeControlEnable;
	}

	public boolean isKeyThreeState() {
		return keyThreeState;
	}

	public void setKeyThreeState(boolean keyThreeState) {
		this.keyThreeState = keyThreeState;
	}

	public boolean isKeyThreeStudyEnable() {
		return keyThreeStudyEnable;
	}

	public void setKeyThreeStudyEnable(boolean keyThreeStudyEnable) {
		this.keyThreeStudyEnable = keyThreeStudyEnable;
	}

	public boolean isKeyTwoControlEnable() {
		return keyTwoControlEnable;
	}

	public void setKeyTwoControlEnable(boolean keyTwoControlEnable) {
		this.keyTwoControlEnable = keyTwoControlEnable;
	}

	public boolean isKeyTwoState() {
		return keyTwoState;
	}

	public void setKeyTwoState(boolean keyTwoState) {
		this.keyTwoState = keyTwoState;
	}

	public boolean isKeyTwoStudyEnable() {
		return keyTwoStudyEnable;
	}

	public void setKeyTwoStudyEnable(boolean keyTwoStudyEnable) {
		this.keyTwoStudyEnable = keyTwoStudyEnable;
	}

	public double getKw() {
		return kw;
	}

	public void setKw(double kw) {
		this.kw = kw;
	}

	public double getMa() {
		return ma;
	}

	public void setMa(double ma) {
		this.ma = ma;
	}

	/**
	 * onEnable is read through both isOnEnable and getOnEnable, which return the same field.
	 */
	public boolean isOnEnable() {
		return onEnable;
	}

	public void setOnEnable(boolean onEnable) {
		this.onEnable = onEnable;
	}

	/** Kotlin callers read this flag as .onEnable as well as .isOnEnable. */
	public boolean getOnEnable() {
		return onEnable;
	}

	public double getVoltage() {
		return voltage;
	}

	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}

}
