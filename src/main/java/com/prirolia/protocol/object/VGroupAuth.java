/*
 * Holds four strings, catid, vgroup_id, auth_role and userid, each with a getter and setter. Only
 * the default constructor exists, so all four are null until set.
 */
package com.prirolia.protocol.object;

public class VGroupAuth extends JSONObject {
	private String catid;
	private String vgroup_id;
	private String auth_role;
	private String userid;

	public String getAuth_role() {
		return auth_role;
	}

	public String getCatid() {
		return catid;
	}

	public String getUserid() {
		return userid;
	}

	public String getVgroup_id() {
		return vgroup_id;
	}

	public void setAuth_role(String auth_role) {
		this.auth_role = auth_role;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVgroup_id(String vgroup_id) {
		this.vgroup_id = vgroup_id;
	}

	@Override
	public String toString() {
		// Only catid, vgroup_id and auth_role are printed; userid can be set and read through its
		// accessors but does not appear in this text.
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append("catid:").append(catid);
		builder.append(", vgroup_id:").append(vgroup_id);
		builder.append(", auth_role:").append(auth_role);
		return builder.append(")").toString();
	}

}
