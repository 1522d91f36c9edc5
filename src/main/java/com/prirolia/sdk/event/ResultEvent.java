package com.prirolia.sdk.event;

/**
 * Posted on the EventBus with an answer for the screens: type is the event code and obj the
 * payload that goes with it.
 */
public class ResultEvent {
	private int type;
	private Object obj;

	public ResultEvent() {
	}

	public ResultEvent(int type, Object obj) {
		this.type = type;
		this.obj = obj;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
