/*
 * Describes one linkage trigger: its keycode, its name, the condition that fires it and the list
 * of actions it runs, as held in a LinkageBean's trigger list.
 */
package com.prirolia.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A linkage trigger: number, name, condition and the devices it acts on.
 */
public class LinkageTriggerBean implements Serializable {
	private int keycode;
	private String name;
	/**
	 * getActionlist returns this list itself, so a change made through it changes this trigger;
	 * the list is null until set.
	 */
	private List<LinkageTriggerActionBean> actionlist;
	private LinkageTriggerConditionBean condition;

	public int getKeycode() {
		return keycode;
	}

	public void setKeycode(int keycode) {
		this.keycode = keycode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LinkageTriggerActionBean> getActionlist() {
		return actionlist;
	}

	public void setActionlist(List<LinkageTriggerActionBean> actionlist) {
		this.actionlist = actionlist;
	}

	public LinkageTriggerConditionBean getCondition() {
		return condition;
	}

	public void setCondition(LinkageTriggerConditionBean condition) {
		this.condition = condition;
	}

}
