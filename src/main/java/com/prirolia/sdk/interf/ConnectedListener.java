package com.prirolia.sdk.interf;

/**
 * Told once the connection to the server is up and the login has been answered.
 */
public interface ConnectedListener {
	void connectedAndLoginSucced();
}
