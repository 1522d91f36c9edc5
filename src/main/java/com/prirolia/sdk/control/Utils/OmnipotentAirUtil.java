package com.prirolia.sdk.control.Utils;

import com.prirolia.sdk.tool.Tool_TypeTranslated;

import java.util.Locale;

/**
 * Maps the key title of a downloaded air conditioner code to the key field of an A4 upload frame.
 * The field has the layout of Device20Control.disposeAirV3: mode, speed, up-down and left-right
 * (one hex digit each) and temperature. Titles are "on", "off", or "mode[_speed]_temp" such as
 * "cool_26" or "heat_high_22" (modes auto/cool/heat/dry/fan, speeds auto/low/midlow/midhigh/high,
 * as the four speeds of disposeAirV3 and auto).
 * An unknown title, or a library type other than 1 (public) or 2 (user), gives "FFFFFFFF".
 */
public class OmnipotentAirUtil {

	private static final String[] MODES = {"", "heat", "cool", "dry", "fan", "auto"};
	private static final String[] SPEEDS = {"auto", "low", "midlow", "midhigh", "high"};

	public String uploadCodeMethod(int groupType, String title) {
		if ((groupType != 1 && groupType != 2) || title == null) {
			return "FFFFFFFF";
		}
		String t = title.trim().toLowerCase(Locale.ENGLISH);
		if (t.equals("off")) {
			return "06000000";
		}
		if (t.equals("on") || t.equals("power")) {
			return "07000000";
		}
		String[] parts = t.split("_");
		int mode = indexOf(MODES, parts[0]);
		if (mode <= 0 || parts.length < 2) {
			return "FFFFFFFF";
		}
		int speed = parts.length > 2 ? indexOf(SPEEDS, parts[1]) : 0;
		int temp;
		try {
			temp = Integer.parseInt(parts[parts.length - 1]);
		} catch (NumberFormatException e) {
			return "FFFFFFFF";
		}
		if (speed < 0) {
			return "FFFFFFFF";
		}
		return Tool_TypeTranslated.decimal2hex(mode, 2) + Tool_TypeTranslated.decimal2hex(speed, 2)
				+ "00" + Tool_TypeTranslated.decimal2hex(temp, 2);
	}

	private static int indexOf(String[] values, String value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
}
