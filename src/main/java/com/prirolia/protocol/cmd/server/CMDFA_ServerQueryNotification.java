/*
 * Holds the server's 0xFA reply to a notification query, made of six String values: ntfid, user
 * id, device id, notification level, message subject and notification time. getBytes packs all six
 * into a CMDFA_Object, serializes it with CommandCodec's Gson and encodes it behind the command
 * byte. fromBytes takes byte 0 as the command code, parses the rest as CMDFA_Object and copies its
 * public fields back. The class has only a no-argument constructor, so outgoing values are set
 * through the setters.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMDFA_Object;

/**
 * 服务器回复客户端查询通知消息指令<br>
 * 指令代码：0xfa<br>
 * 
 */
public class CMDFA_ServerQueryNotification extends ServerCommand {

	private String ntfid;
	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 设备id
	 */
	private String devid;
	/**
	 * 通知级别
	 */
	private String emglevel;
	/**
	 * 消息主题
	 */
	private String message;
	/**
	 * 通知时间
	 */
	private String ntftime;

	/**
	 * Command is (byte) 0xfa; 250 exceeds 127, so as a Java byte it holds -6. All six payload
	 * fields stay null until set or decoded.
	 */
	public CMDFA_ServerQueryNotification() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		// All six arguments are Strings, so the compiler cannot catch a change in their order;
		// they must follow the order of the CMDFA_Object constructor.
		String json = gson.toJson(new CMDFA_Object(ntfid, uid, devid, emglevel, message, ntftime));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		return CommandCodec.encode(CMDByte, json);
	}

	public String getDevid() {
		return devid;
	}

	public String getEmglevel() {
		return emglevel;
	}

	public String getMessage() {
		return message;
	}

	public String getNtfid() {
		return ntfid;
	}

	public String getNtftime() {
		return ntftime;
	}

	public String getUid() {
		return uid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public void setEmglevel(String emglevel) {
		this.emglevel = emglevel;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNtfid(String ntfid) {
		this.ntfid = ntfid;
	}

	public void setNtftime(String ntftime) {
		this.ntftime = ntftime;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ntfid:").append(ntfid);
		sb.append(", uid:").append(uid);
		sb.append(", devid:").append(devid);
		sb.append(", emglevel:").append(emglevel);
		sb.append(", message:").append(message);
		sb.append(", ntftime:").append(ntftime);
		return sb.toString();
	}

	@Override
	public ServerCommand fromBytes(byte[] objBytes) {
		if (null == objBytes) {
			return null;
		}

		// The command code comes from the incoming bytes, and an empty array throws
		// ArrayIndexOutOfBoundsException here.
		CMDByte = objBytes[0];
		String json = new String(objBytes, 1, objBytes.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
					0);

		Gson gson = CommandCodec.getGson();
		
		CMDFA_Object obj = gson.fromJson(json, CMDFA_Object.class);

		// The values are read straight from CMDFA_Object's public fields rather than through
		// getters.
		ntfid = obj.ntfid;
		uid = obj.uid;
		devid = obj.devid;
		emglevel = obj.emglevel;
		message = obj.message;
		ntftime = obj.ntftime;

		return this;
	}
	
	// 0xfa
	public final static byte Command = (byte) 0xfa;
}
