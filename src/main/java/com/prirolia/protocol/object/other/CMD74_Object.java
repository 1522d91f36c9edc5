/*
 * JSON body for the virtual authority exchange: act, catid and separate lists of user and group
 * authorities. The constructor sets all four, and because the fields are public, callers can still
 * change them afterwards.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;
import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;

import java.util.List;

/** JSON body of the virtual authority query (0x74 / 0x75). */
public class CMD74_Object extends JSONObject {
	public String act;
	public String catid;
	public List<VUserAuth> vuser_auth_list;
	public List<VGroupAuth> vgroup_auth_list;

	public CMD74_Object(String act, String catid, List<VUserAuth> vuser_auth_list, List<VGroupAuth> vgroup_auth_list) {
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}
}
