/*
 * Groups an int keycode and a name with a Condition and a list of ActionLinkage entries. Only the
 * four-argument constructor exists, and setters replace each part afterwards. The list is kept by
 * reference, so a caller that changes it after passing it in changes this object too.
 */
package com.prirolia.protocol.object;

import java.util.ArrayList;

public class TriggerLinkageInfo extends JSONObject {
	private int keycode;
	private String name;
	private Condition condition;
	private ArrayList<ActionLinkage> actionlist;

	public TriggerLinkageInfo(int keycode, String name, Condition condition, ArrayList<ActionLinkage> actionlist) {
		this.keycode = keycode;
		this.name = name;
		this.condition = condition;
		this.actionlist = actionlist;
	}

	public ArrayList<ActionLinkage> getActionlist() {
		return actionlist;
	}

	public Condition getCondition() {
		return condition;
	}

	public int getKeycode() {
		return keycode;
	}

	public String getName() {
		return name;
	}

	public void setActionlist(ArrayList<ActionLinkage> actionlist) {
		this.actionlist = actionlist;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public void setKeycode(int keycode) {
		this.keycode = keycode;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("keycode:").append(keycode);
		builder.append(", name:").append(name);
		builder.append(", condition:").append(condition);
		// The list prints through ArrayList's own text form, which shows each ActionLinkage's
		// toString between square brackets.
		builder.append(", actionlist:").append(actionlist);
		return builder.toString();
	}

}
