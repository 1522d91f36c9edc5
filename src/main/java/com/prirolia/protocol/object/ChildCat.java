/*
 * A category's id and name with no setters; toString prints them as "catid:<id> name:<name>".
 */
package com.prirolia.protocol.object;

/**
 * A category of a virtual user.
 */
public class ChildCat extends JSONObject {
	private String catid;
	private String name;

	public ChildCat() {
	}

	public String getCatid() {
		return catid;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "catid:" + catid + " name:" + name;
	}
}
