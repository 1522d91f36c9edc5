/*
 * Holds an int type, a double value, an enable switch and the Device to act on. The four-argument
 * constructor is the only one, so every instance starts with all fields given, and toString prints
 * them without parentheses.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.object.device.Device;

public class TriggerInfo extends JSONObject {
	private int type;
	private double value;
	private boolean enable;
	private Device action;

	public TriggerInfo(int type, double value, boolean enable, Device action) {
		this.type = type;
		this.value = value;
		this.enable = enable;
		this.action = action;
	}

	public Device getAction() {
		return action;
	}

	public int getType() {
		return type;
	}

	public double getValue() {
		return value;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setAction(Device action) {
		this.action = action;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The value prints through Java's double formatting, so 25 appears as "25.0", and a null
		// action prints as null.
		builder.append("type:").append(type);
		builder.append(", value:").append(value);
		builder.append(", enable:").append(enable);
		builder.append(", action:").append(action);
		return builder.toString();
	}

}
