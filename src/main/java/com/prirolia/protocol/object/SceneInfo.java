/*
 * A scene's id, name, icon number, short number and list position, fixed at construction because
 * there are no setters. shortnumber is a String while imageno and sortidx are ints, so the JSON
 * output quotes only the first.
 */
package com.prirolia.protocol.object;

/**
 * A scene: id, name, icon number, short number and place in the list.
 */
public class SceneInfo extends JSONObject {
	private String id;
	private String name;
	private int imageno;
	private String shortnumber;
	private int sortidx;

	public SceneInfo() {
	}

	public SceneInfo(String id, String name, int imageno, String shortnumber, int sortidx) {
		this.id = id;
		this.name = name;
		this.imageno = imageno;
		this.shortnumber = shortnumber;
		this.sortidx = sortidx;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getImageno() {
		return imageno;
	}

	public String getShortnumber() {
		return shortnumber;
	}

	public int getSortidx() {
		return sortidx;
	}
}
