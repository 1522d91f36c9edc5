/*
 * Holds userid, vgroup_id, group_name and an int sort_idx, each with a getter and setter. Only
 * Java's default constructor exists, so the strings start null and sort_idx starts at 0.
 */
package com.prirolia.protocol.object;

public class VirtualGroup extends JSONObject {
	private String userid, vgroup_id, group_name;
	private int sort_idx;

	public String getGroup_name() {
		return group_name;
	}

	public int getSort_idx() {
		return sort_idx;
	}

	public String getUserid() {
		return userid;
	}

	public String getVgroup_id() {
		return vgroup_id;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setSort_idx(int sort_idx) {
		this.sort_idx = sort_idx;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVgroup_id(String vgroup_id) {
		this.vgroup_id = vgroup_id;
	}

	@Override
	public String toString() {
		// Prints the four fields in declaration order inside parentheses, for example "(userid:u1,
		// vgroup_id:g1, group_name:Kitchen, sort_idx:2)".
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append("userid:").append(userid);
		builder.append(", vgroup_id:").append(vgroup_id);
		builder.append(", group_name:").append(group_name);
		builder.append(", sort_idx:").append(sort_idx);
		return builder.append(")").toString();
	}
}
