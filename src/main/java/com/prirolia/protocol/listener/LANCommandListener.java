package com.prirolia.protocol.listener;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * Events of a LAN link to a gateway ({@link com.prirolia.protocol.lan.LanSocket}); called on the
 * link's reader thread.
 */
public interface LANCommandListener {
	void onLANSocketConnected(String ip);

	void onLANSocketClosed(String ip);

	void onLANReceiveCommand(ServerCommand command);
}
