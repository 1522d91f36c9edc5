/*
 * Answer to a login or user info request: a result flag, an isguest flag, the user's UserInfo and
 * a VUserInfo. The constructor sets all four and they are exposed read-only. Nothing checks the
 * two info objects, so either may be null.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.VUserInfo;

/** JSON body of a login / user info answer (0x03). */
public class UserInfoOperationResult extends JSONObject {
	private boolean result;
	private boolean isguest;
	private UserInfo info;
	private VUserInfo vuser;

	public UserInfoOperationResult(boolean result, boolean isguest, UserInfo info, VUserInfo vuser) {
		this.result = result;
		this.isguest = isguest;
		this.info = info;
		this.vuser = vuser;
	}

	public boolean isResult() {
		return result;
	}

	public boolean isIsguest() {
		return isguest;
	}

	public UserInfo getInfo() {
		return info;
	}

	public VUserInfo getVuser() {
		return vuser;
	}
}
