/*
 * Holds one door lock history record: the operation, operation type and result codes, the user's
 * ID, and the hour and minute. Each accessor stores or returns its value unchanged, and as a
 * HistoryLowBean the record fits in a HistoryBean's list.
 */
package com.prirolia.sdk.bean;

/**
 * One history record of a door lock: operation, result and who did it, with the time.
 */
public class HistoryLowLockDoorBean extends HistoryLowBean {
	private int operation;
	private int operationType;
	private int result;
	private String userID;
	/**
	 * key_hour and key_minute are separate ints with no range check, so 25 or 61 is stored as
	 * given, and an unset time reads as 0:00.
	 */
	private int key_hour;
	private int key_minute;

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getKey_hour() {
		return key_hour;
	}

	public void setKey_hour(int key_hour) {
		this.key_hour = key_hour;
	}

	public int getKey_minute() {
		return key_minute;
	}

	public void setKey_minute(int key_minute) {
		this.key_minute = key_minute;
	}

}
