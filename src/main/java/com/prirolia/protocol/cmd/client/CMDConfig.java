/*
 * Carries the server host and port told to a gateway on the local network; CMDByte is 0xFD either
 * way.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * FD 客户端发送(局域网,配网时):告诉网关服务器的地址与端口。网关回复 0xFE。
 */
public class CMDConfig extends ClientCommand {
	/**
	 * 0xFD is 253, stored as -3.
	 */
	public static final byte Command = (byte) 0xFD;

	private String host;
	private int port;

	public CMDConfig() {
		super();
		CMDByte = Command;
	}

	public CMDConfig(String host, int port) {
		this();
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
