/*
 * One server address of a login permit. toString joins the fields as ip:port and gives "null:0"
 * when nothing was set.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;

/** A server address of the login permit. */
public class Server extends JSONObject {
	private String ip;
	private int port;

	public Server() {
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		return ip + ":" + port;
	}
}
