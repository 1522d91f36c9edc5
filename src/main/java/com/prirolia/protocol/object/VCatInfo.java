/*
 * Holds userid, catid, parent_catid, cat_name and an int sort_idx, read and written through
 * getters and setters. There is no declared constructor, so Java's default one leaves the strings
 * null and sort_idx at 0 until setters run.
 */
package com.prirolia.protocol.object;

public class VCatInfo extends JSONObject {
	private String userid;
	private String catid;
	private String parent_catid;
	private String cat_name;
	private int sort_idx;

	public String getCat_name() {
		return cat_name;
	}

	public String getCatid() {
		return catid;
	}

	public String getParent_catid() {
		return parent_catid;
	}

	public int getSort_idx() {
		return sort_idx;
	}

	public String getUserid() {
		return userid;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setParent_catid(String parent_catid) {
		this.parent_catid = parent_catid;
	}

	public void setSort_idx(int sort_idx) {
		this.sort_idx = sort_idx;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// Prints all five fields in declaration order, for example "(userid:null, catid:c1,
		// parent_catid:null, cat_name:Home, sort_idx:0)".
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append("userid:").append(userid);
		builder.append(", catid:").append(catid);
		builder.append(", parent_catid:").append(parent_catid);
		builder.append(", cat_name:").append(cat_name);
		builder.append(", sort_idx:").append(sort_idx);
		return builder.append(")").toString();
	}

}
