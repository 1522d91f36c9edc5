/*
 * Holds the server's 0x75 reply to a virtual-group permission query: an operation type, a category
 * code, a per-user permission list and a per-group permission list. getBytes packs the four fields
 * into a CMD74_Object, serializes it to JSON with CommandCodec's shared Gson and encodes it behind
 * the command byte. fromBytes reverses this by taking byte 0 as the command code and parsing the
 * rest of the array into a CMD74_Object, whose public fields are copied back one by one.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;
import com.prirolia.protocol.object.other.CMD74_Object;

import java.util.List;

/**
 * 服务端响应查询虚拟分组权限指令<br>
 * 指令代码：0x75<br>
 * 
 */
public class CMD75_ServerQueryVirtualAuth extends ServerCommand {

	/**
	 * 操作类型
	 */
	private String act;
	/**
	 * 分类代码
	 */
	private String catid;
	/**
	 * 单个用户作用此分类虚拟分组信息列表
	 */
	private List<VUserAuth> vuser_auth_list;
	/**
	 * 虚拟分组信息列表（权限）
	 */
	private List<VGroupAuth> vgroup_auth_list;
	
	/**
	 * Only the command code is set; all four payload fields stay null until set or decoded.
	 */
	public CMD75_ServerQueryVirtualAuth() {
		CMDByte = Command;
	}

	public String getAct() {
		return act;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		// Arguments go in the order act, catid, user list, group list; act and catid are both
		// Strings, so the compiler would not catch the two being swapped.
		String json = gson.toJson(new CMD74_Object(act, catid, vuser_auth_list, vgroup_auth_list));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		return CommandCodec.encode(CMDByte, json);
	}

	public String getCatid() {
		return catid;
	}

	public List<VGroupAuth> getVgroup_auth_list() {
		return vgroup_auth_list;
	}

	public List<VUserAuth> getVuser_auth_list() {
		return vuser_auth_list;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setVgroup_auth_list(List<VGroupAuth> vgroup_auth_list) {
		this.vgroup_auth_list = vgroup_auth_list;
	}

	public void setVuser_auth_list(List<VUserAuth> vuser_auth_list) {
		this.vuser_auth_list = vuser_auth_list;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", catid:").append(catid);
		sb.append(", vuser_auth_list:").append(vuser_auth_list);
		sb.append(", vgroup_auth_list:").append(vgroup_auth_list);
		return sb.toString();
	}

	@Override
	public ServerCommand fromBytes(byte[] objBytes) {
		if (null == objBytes) {
			return null;
		}

		CMDByte = objBytes[0];
		// The String constructor without a charset decodes with the JVM's default charset, so
		// non-ASCII text in the JSON reads correctly only when that default matches the sender's
		// encoding.
		String json = new String(objBytes, 1, objBytes.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
					0);

		Gson gson = CommandCodec.getGson();
		
		CMD74_Object obj = gson.fromJson(json, CMD74_Object.class);

		act = obj.act;
		catid = obj.catid;
		// The lists Gson built are stored as they are, so later changes to the decoded
		// CMD74_Object's lists show up here too.
		vuser_auth_list = obj.vuser_auth_list;
		vgroup_auth_list = obj.vgroup_auth_list;

		return this;
	}

	/**
	 * 服务端响应查询虚拟分组权限指令<br>
	 * 指令代码：0x75
	 * @param act 操作类型
	 * @param catid 分类代码
	 * @param vuser_auth_list 单个用户作用此分类虚拟分组信息列表
	 * @param vgroup_auth_list 虚拟分组信息列表（权限）
	 */
	public CMD75_ServerQueryVirtualAuth(String act, String catid,
			List<VUserAuth> vuser_auth_list, List<VGroupAuth> vgroup_auth_list) {
		CMDByte = Command;
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}
	
	public final static byte Command = 0x75;
}
