package com.prirolia.sdk.control.Utils;

import com.prirolia.sdk.param.key.OmnipotentFanKey;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the key title of a downloaded fan code to the key field of an A4 upload frame (the
 * OmnipotentFanKey code followed by "000000", or "FFFFFFFF" when unknown).
 */
public class OmnipotentFanUtil {

	private final Map<String, String> keys = new HashMap<String, String>();

	public OmnipotentFanUtil() {
		OmnipotentFanKey k = new OmnipotentFanKey();
		keys.put("power", k.POWER);
		keys.put("on", k.POWER);
		keys.put("poweroff", k.POWEROFF);
		keys.put("off", k.POWEROFF);
		keys.put("speed", k.SPEED);
		keys.put("speed+", k.SPEED_UP);
		keys.put("speed-", k.SPEED_DOWN);
		keys.put("mode", k.MODE);
		keys.put("timer", k.TIMER);
		keys.put("timer+", k.TIMER_UP);
		keys.put("timer-", k.TIMER_DOWN);
		keys.put("oscillation", k.OSCILLATION);
		keys.put("swing", k.OSCILLATION);
		keys.put("lamp", k.LAMP);
		keys.put("light", k.LAMP);
		keys.put("anion", k.ANION);
		keys.put("mute", k.MUTE);
		keys.put("coldwind", k.COLDWIND);
		keys.put("cool", k.COLDWIND);
	}

	public String uploadCodeMethod(String title) {
		return keyField(keys, title);
	}

	static String keyField(Map<String, String> keys, String title) {
		String key = title == null ? null : keys.get(title.trim().toLowerCase(Locale.ENGLISH));
		return key == null ? "FFFFFFFF" : key + "000000";
	}
}
