/*
 * Builds verification-code request commands and sends them through the PublicConnectServer
 * singleton. Both methods map local to a language tag and join username and title with "%". They
 * then choose a command by type. send covers types 0 to 3 and places username in the target field,
 * while sendToEmail acts only on type 3 and takes a separate email address. Any other type sends
 * nothing and logs nothing.
 */
package com.prirolia.sdk.cmd.user;

import com.prirolia.protocol.cmd.client.CMD48_RegisterWithMethod;
import com.prirolia.protocol.cmd.client.CMD4C_CheckEmailOrPhone;
import com.prirolia.sdk.means.PublicConnectServer;
import com.prirolia.sdk.tool.Tool_Log4Trace;

/**
 * 获取验证码
 * 
 */
public class ReceiveCodeGet {
	/**
	 * 
	 * @param username
	 *            用户名
	 * @param local
	 *            国家,0:中文（中国）,1:英文（美国)
	 * @param title
	 *            标题
	 * @param type
	 *            找回密码类型,0为注册
	 */
	public void send(String username, int local, String title, int type) {
		// Only username is checked. A null title still passes, and string concatenation turns it
		// into "name%null".
		if (username == null || "".equals(username)) {
			Tool_Log4Trace.showInformation("value null");
			return;
		}

		// zh_cn is both the starting value and the default, so every local except 1 yields
		// "zh_cn".
		String language = "zh_cn";
		switch (local) {
		case 0:
			language = "zh_cn";
			break;
		case 1:
			language = "en_us";
			break;

		default:
			break;
		}
		// For example, username "alice" and title "Code" give "alice%Code".
		String codeTitle = username + "%" + title;
		// Type 0 sends a CMD48 registration by "sms". Types 1 and 2 build the same CMD4C with
		// "sms", and type 3 builds it with "email". In every case username is passed as the fourth
		// argument.
		switch (type) {
		case 0:
			// 注册
			CMD48_RegisterWithMethod cmd48 = new CMD48_RegisterWithMethod(
					language, codeTitle, "", username, "sms", "");
			PublicConnectServer connectServer48 = PublicConnectServer
					.getInstance();
			connectServer48.send(cmd48);
			break;
		case 1:
			CMD4C_CheckEmailOrPhone cmdByCodePhone = new CMD4C_CheckEmailOrPhone(
					language, codeTitle, "", username, "sms");
			PublicConnectServer connectCodePhone = PublicConnectServer
					.getInstance();
			connectCodePhone.send(cmdByCodePhone);
			break;
		case 2:
			CMD4C_CheckEmailOrPhone cmdByPhone = new CMD4C_CheckEmailOrPhone(
					language, codeTitle, "", username, "sms");
			PublicConnectServer connectServer = PublicConnectServer
					.getInstance();
			connectServer.send(cmdByPhone);
			break;
		case 3:
			CMD4C_CheckEmailOrPhone cmdByEmail = new CMD4C_CheckEmailOrPhone(
					language, codeTitle, "", username, "email");
			PublicConnectServer connectServerEmail = PublicConnectServer
					.getInstance();
			connectServerEmail.send(cmdByEmail);
			break;

		default:
			break;
		}
	}

	/**
	 * 通过type为3，获取验证码，发送到邮箱
	 * 
	 * @param username
	 * @param email
	 *            邮箱
	 * @param local
	 * @param title
	 * @param type
	 */
	public void sendToEmail(String username, String email, int local,
			String title, int type) {
		if (username == null || "".equals(username)) {
			Tool_Log4Trace.showInformation("username null");
			return;
		}

		// The email is required here because it replaces username as the target field of the
		// command.
		if (email == null || "".equals(email)) {
			Tool_Log4Trace.showInformation("email null");
			return;
		}
		String language = "zh_cn";
		switch (local) {
		case 0:
			language = "zh_cn";
			break;
		case 1:
			language = "en_us";
			break;

		default:
			break;
		}
		String codeTitle = username + "%" + title;
		// Only type 3 sends anything. The email goes in the third argument and the username slot
		// is left empty.
		switch (type) {
		case 3:
			CMD4C_CheckEmailOrPhone cmdByEmail = new CMD4C_CheckEmailOrPhone(
					language, codeTitle, email, "", "email");
			PublicConnectServer connectServerEmail = PublicConnectServer
					.getInstance();
			connectServerEmail.send(cmdByEmail);
			break;

		default:
			break;
		}

	}

}
