/*
 * Carries the server's login response as a JSON command tagged with byte 0x03. The response is a
 * success flag, a guest flag, the user's UserInfo and a VUserInfo. getBytes wraps the four values
 * in a UserInfoOperationResult and encodes that with the command byte. fromBytes parses the bytes
 * after the command byte through the same wrapper type, so both directions share one JSON shape.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.VUserInfo;
import com.prirolia.protocol.object.other.UserInfoOperationResult;

/**
 * 
 * 公共服务器:登录响应
 *
 */
public class CMD03_ServerLoginRespond extends ServerCommand {
	/** 命令号*/
	public static final byte Command = 0x03;
	/** 是否登录成功*/
	private boolean result;
	/** 是否为游客登录*/
	private boolean isguest;
	/** 用户基本信息 */  
	private UserInfo info;
	/**  VUser*/
	private VUserInfo vuser;
	
	public CMD03_ServerLoginRespond() {
		super();
		CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		// The constructor argument order (result, isguest, info, vuser) must match
		// UserInfoOperationResult, or the flags and objects would land in the wrong JSON fields.
		String json = CommandCodec.gson().toJson(new UserInfoOperationResult(result, isguest, info, vuser));
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return CommandCodec.encode(CMDByte, json);
	}

	public UserInfo getInfo() {
		return info;
	}

	public VUserInfo getVuser() {
		return vuser;
	}

	public boolean isIsguest() {
		return isguest;
	}

	public boolean isResult() {
		return result;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	public void setIsguest(boolean isguest) {
		this.isguest = isguest;
	}
	
	public void setResult(boolean result) {
		this.result = result;
	}

	public void setVuser(VUserInfo vuser) {
		this.vuser = vuser;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:");
		builder.append(result);
		builder.append(", isguest:");
		builder.append(isguest);
		builder.append(", info:");
		builder.append(info);
		builder.append(", vuser:");
		builder.append(vuser);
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
		// All four fields are overwritten from the parsed wrapper, in an order that does not
		// matter because each one is read independently.
		UserInfoOperationResult jsonObject = CommandCodec.gson().fromJson(json, UserInfoOperationResult.class);
		this.info = jsonObject.getInfo();
		this.result = jsonObject.isResult();
		this.isguest = jsonObject.isIsguest();
		this.vuser = jsonObject.getVuser();
		return this;
	}

	/**
	 * Fills the same four fields that getBytes wraps, with the command byte fixed at 0x03.
	 */
	public CMD03_ServerLoginRespond(boolean result, boolean isguest, UserInfo info,
			VUserInfo vuser) {
		super();
		CMDByte = Command;
		this.result = result;
		this.isguest = isguest;
		this.info = info;
		this.vuser = vuser;
	}

	
}
