/*
 * Carries the server's answer to a login-key request as a JSON command tagged with byte 0x01. The
 * answer is an authorization key, the client IP, a validity flag and a list of Server entries.
 * getBytes packs these four fields into a LoginKey and encodes it with the command byte. fromBytes
 * parses the bytes after the command byte as a LoginKey and copies its public fields back onto
 * this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.LoginKey;
import com.prirolia.protocol.object.other.Server;

import java.util.List;

/**
 * 
 * 公共服务器:请求登录授权码返回
 *
 */
public class CMD01_ServerLoginPermit extends ServerCommand {
	/** 命令号*/
	public static final byte Command = 0x01;
	
	/** 授权码*/
	private String key;
	/** 客户端IP*/
	private String ip;
	/** 授权码有效性 <p> true:有效</br>false:无效
	 * */
	private boolean isvalid;
	/** IP地址列表*/
	private List<Server> servers;
	
	public CMD01_ServerLoginPermit() {
		super();
		CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		// The wire shape is LoginKey, not this class, so the JSON field names follow LoginKey.
		LoginKey login = new LoginKey(key, ip, isvalid, servers);
		String json = CommandCodec.gson().toJson(login);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return CommandCodec.encode(CMDByte, json);
	}
	public String getIp() {
		return ip;
	}

	public String getKey() {
		return key;
	}
	
	public List<Server> getServers() {
		return servers;
	}

	public boolean isIsvalid() {
		return isvalid;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIsvalid(boolean isvalid) {
		this.isvalid = isvalid;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public void setServers(List<Server> servers) {
		this.servers = servers;
	}
	
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("key:");
		builder.append(key);
		builder.append(" ip:");
		builder.append(ip);
		builder.append(" servers:");
		builder.append(servers);
		builder.append(" isvalid:");
		builder.append(isvalid);
		return builder.toString();
	}
	@Override
	public ServerCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		CMDByte = input[0];
		String json = new String(input, 1, input.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Read JSON string is :\n" + json, 0);
		}
		// Reads the parsed LoginKey's fields directly, with no getters, and overwrites all four
		// values here, including isvalid.
		LoginKey login = CommandCodec.gson().fromJson(json, LoginKey.class);
		this.key = login.key;
		this.ip = login.ip;
		this.isvalid = login.isvalid;
		this.servers = login.servers;
		return this;
	}
	
	/**
	 * Takes the same four values, in the same order, as the LoginKey built in getBytes.
	 */
	public CMD01_ServerLoginPermit(String key, String ip, boolean isvalid, List<Server> servers) {
		super();
		CMDByte = Command;
		this.key = key;
		this.ip = ip;
		this.isvalid = isvalid;
		this.servers = servers;
	}
	
	
}
