/*
 * Carries ntfid, uid, devid, emglevel, message and ntftime, all kept as strings. The constructor
 * sets all six in argument order, and because they are public they stay writable afterwards.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;

/** JSON body of a notification (0xFA). */
public class CMDFA_Object extends JSONObject {
	public String ntfid;
	public String uid;
	public String devid;
	public String emglevel;
	public String message;
	public String ntftime;

	public CMDFA_Object(String ntfid, String uid, String devid, String emglevel, String message, String ntftime) {
		this.ntfid = ntfid;
		this.uid = uid;
		this.devid = devid;
		this.emglevel = emglevel;
		this.message = message;
		this.ntftime = ntftime;
	}
}
