package com.prirolia.protocol.object;

import com.prirolia.protocol.codec.CommandCodec;

/**
 * Base of the protocol's JSON body objects; each one renders as its JSON.
 */
public class JSONObject {

	public String toJson() {
		return CommandCodec.gson().toJson(this);
	}
}
