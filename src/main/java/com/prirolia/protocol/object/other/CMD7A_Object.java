/*
 * Linkage query body holding act, the gateway serial and two lists, one of safe conditions and one
 * of trigger linkages. With no constructor or setters, every field starts null and only reflection
 * such as Gson's fills it.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;

import java.util.ArrayList;

/** JSON body of the linkage query (0x7A / 0x7B). */
public class CMD7A_Object extends JSONObject {
	private String act;
	private String gatewaysn;
	private ArrayList<SafeCondition> devicelist;
	private ArrayList<TriggerLinkageInfo> triggerlist;

	public String getAct() {
		return act;
	}

	public String getGatewaysn() {
		return gatewaysn;
	}

	public ArrayList<SafeCondition> getDevicelist() {
		return devicelist;
	}

	public ArrayList<TriggerLinkageInfo> getTriggerlist() {
		return triggerlist;
	}
}
