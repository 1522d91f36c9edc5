/*
 * Device type query body: a pass string, the serial, type and subtype, and the three factory
 * codes. Nothing in the class assigns the fields, so the ints read 0 and the strings null until
 * parsing fills them.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;

/** JSON body of the device type query (0x7E / 0x7F). */
public class CMD7E_Object extends JSONObject {
	private String pass;
	private String sn;
	private int type;
	private int subtype;
	private int factorycode;
	private int factorytype;
	private int factorysubtype;

	public String getPass() {
		return pass;
	}

	public String getSn() {
		return sn;
	}

	public int getType() {
		return type;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getFactorycode() {
		return factorycode;
	}

	public int getFactorytype() {
		return factorytype;
	}

	public int getFactorysubtype() {
		return factorysubtype;
	}
}
