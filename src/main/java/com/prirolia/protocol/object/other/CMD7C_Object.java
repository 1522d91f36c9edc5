package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;

/** JSON body of the trigger action edit (0x7C / 0x7D). */
public class CMD7C_Object extends JSONObject {
	private String commandhex;

	public String getCommandhex() {
		return commandhex;
	}
}
