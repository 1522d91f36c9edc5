package com.prirolia.sdk.control.Utils;

import com.prirolia.sdk.param.key.OmnipotentTVDVBNetWorkKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the key title of a downloaded TV, set-top box or network TV code to the key field of an
 * A4 upload frame: the key code (as OmnipotentTVDVBNetWorkKey) followed by "000000", or
 * "FFFFFFFF" for a title the remote has no key for.
 */
public class OmnipotentTVorDVBorNetWordUtil {

	private final Map<String, String> keys = new HashMap<String, String>();

	public OmnipotentTVorDVBorNetWordUtil() {
		OmnipotentTVDVBNetWorkKey k = new OmnipotentTVDVBNetWorkKey();
		keys.put("power", k.POWER);
		keys.put("tvpower", k.TVPOWER);
		keys.put("signal", k.SIGNAL);
		keys.put("boot", k.BOOT);
		keys.put("home", k.BOOT);
		keys.put("set", k.SET);
		keys.put("mute", k.MUTE);
		keys.put("ok", k.OK);
		keys.put("up", k.UP);
		keys.put("down", k.DOWN);
		keys.put("left", k.LEFT);
		keys.put("right", k.RIGHT);
		keys.put("ch+", k.CH_UP);
		keys.put("ch-", k.CH_DOWN);
		keys.put("vol+", k.VOL_UP);
		keys.put("vol-", k.VOL_DOWN);
		keys.put("menu", k.MENU);
		keys.put("back", k.BACK);
		keys.put("epg", k.EPG);
		keys.put("exit", k.EXIT);
		String[] nums = {k.NUM_0, k.NUM_1, k.NUM_2, k.NUM_3, k.NUM_4, k.NUM_5, k.NUM_6, k.NUM_7, k.NUM_8, k.NUM_9};
		for (int i = 0; i < nums.length; i++) {
			keys.put(String.valueOf(i), nums[i]);
		}
		keys.put("pre", k.PRE);
		keys.put("fav", k.FAVOURITE);
		keys.put("favourite", k.FAVOURITE);
		keys.put("brack", k.BRACK);
		keys.put("next", k.NEXT);
		keys.put("info", k.INFO);
	}

	public String uploadCodeMethod(String title) {
		return OmnipotentFanUtil.keyField(keys, title);
	}
}
