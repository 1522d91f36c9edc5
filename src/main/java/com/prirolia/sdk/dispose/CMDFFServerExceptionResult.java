/*
 * Reports a server error to the listener as an ErrorBean holding its code and detail. Codes 7 and
 * 623 first make PublicConnectServer exit.
 */
package com.prirolia.sdk.dispose;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.sdk.bean.ErrorBean;
import com.prirolia.sdk.listener.ErrorListener;
import com.prirolia.sdk.means.PublicConnectServer;

/**
 * 服务异常消息
 * 
 */
public class CMDFFServerExceptionResult {

	public void Result(final ServerCommand command, final ErrorListener listener) {

		CMDFF_ServerException cmd = (CMDFF_ServerException) command;
		// A null command skips the listener entirely.
		if (cmd != null) {
			if (cmd.getCode() == 7 || cmd.getCode() == 623) {
				// The exit happens before the listener is notified.
				PublicConnectServer.getInstance().exit();
			}

			ErrorBean erroBean = new ErrorBean(cmd.getCode(), cmd.getDetail());
			listener.CallBack(erroBean);
		}

	}
}
