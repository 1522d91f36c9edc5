/*
 * Login permit body: key, ip, an isvalid flag and a list of Server addresses, all public and set
 * together by the constructor.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;

import java.util.List;

/** JSON body of the login permit (0x01). */
public class LoginKey extends JSONObject {
	public String key;
	public String ip;
	public boolean isvalid;
	public List<Server> servers;

	public LoginKey(String key, String ip, boolean isvalid, List<Server> servers) {
		this.key = key;
		this.ip = ip;
		this.isvalid = isvalid;
		this.servers = servers;
	}
}
