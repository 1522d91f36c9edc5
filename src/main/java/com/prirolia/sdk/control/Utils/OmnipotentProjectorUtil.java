/*
 * Builds a map from lowercase key titles to projector key codes in each new instance, then
 * resolves a title through OmnipotentFanUtil.keyField, which trims and lowercases it before the
 * lookup.
 */
package com.prirolia.sdk.control.Utils;

import com.prirolia.sdk.param.key.OmnipotentProjectorKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the key title of a downloaded projector code to the key field of an A4 upload frame (the
 * OmnipotentProjectorKey code followed by "000000", or "FFFFFFFF" when unknown).
 */
public class OmnipotentProjectorUtil {

	/**
	 * Keys must be lowercase and trimmed because keyField normalises the title before the lookup;
	 * several titles share one code, such as "power" and "on".
	 */
	private final Map<String, String> keys = new HashMap<String, String>();

	public OmnipotentProjectorUtil() {
		OmnipotentProjectorKey k = new OmnipotentProjectorKey();
		keys.put("power", k.ON);
		keys.put("on", k.ON);
		keys.put("off", k.OFF);
		keys.put("ok", k.OK);
		keys.put("up", k.UP);
		keys.put("down", k.DOWN);
		keys.put("left", k.LEFT);
		keys.put("right", k.RIGHT);
		keys.put("focus+", k.FOCUS_UP);
		keys.put("focus-", k.FOCUS_DOWN);
		keys.put("zoom+", k.PIC_UP);
		keys.put("zoom-", k.PIC_DOWN);
		keys.put("vol+", k.VOLUME_UP);
		keys.put("vol-", k.VOLUME_DOWN);
		keys.put("mute", k.MUTE);
		keys.put("menu", k.MENU);
		keys.put("back", k.BACK);
		keys.put("brightness", k.BRIGHTNESS);
		keys.put("signal", k.SIGNAL);
		keys.put("auto", k.AUTO);
		keys.put("pause", k.PAUSE);
		keys.put("exit", k.EXIT);
		keys.put("previous", k.PREVIOUS);
		keys.put("keystone+", k.KEYSTONE_UP);
		keys.put("keystone", k.KEYSTONE_Keystone);
		keys.put("keystone-", k.KEYSTONE_DOWN);
		keys.put("pc", k.PC);
		keys.put("next", k.NEXT);
		keys.put("video", k.VIDEO);
	}

	/**
	 * For example, " Zoom+ " becomes "zoom+", which gives the PIC_UP code followed by "000000"; a
	 * null or unmapped title gives "FFFFFFFF".
	 */
	public String uploadCodeMethod(String title) {
		return OmnipotentFanUtil.keyField(keys, title);
	}
}
