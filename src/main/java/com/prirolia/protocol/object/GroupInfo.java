/*
 * A room record with an id, a name and a sort index. As a JSONObject subclass, toJson renders
 * these three fields, and the setters let a caller change any of them after construction.
 */
package com.prirolia.protocol.object;

/**
 * A room (device group).
 */
public class GroupInfo extends JSONObject {
	private String id;
	private String name;
	private int sortidx;

	public GroupInfo() {
	}

	public GroupInfo(String id, String name, int sortidx) {
		this.id = id;
		this.name = name;
		this.sortidx = sortidx;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}
}
