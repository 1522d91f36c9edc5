package com.prirolia.protocol.object;

/**
 * The app's environment as a user logged in with it.
 */
public class AppEnv extends JSONObject {
	private String suffix;
	private int version;

	public AppEnv() {
	}

	public AppEnv(String suffix, int version) {
		this.suffix = suffix;
		this.version = version;
	}

	public String getSuffix() {
		return suffix;
	}

	public int getVersion() {
		return version;
	}
}
