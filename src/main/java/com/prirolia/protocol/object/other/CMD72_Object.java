package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;
import com.prirolia.protocol.object.VirtualGroup;

import java.util.List;

/** JSON body of the virtual group query (0x72 / 0x73). */
public class CMD72_Object extends JSONObject {
	public String act;
	public List<VirtualGroup> group_list;

	public CMD72_Object(String act, List<VirtualGroup> group_list) {
		this.act = act;
		this.group_list = group_list;
	}
}
