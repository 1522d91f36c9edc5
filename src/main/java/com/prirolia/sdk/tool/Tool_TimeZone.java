package com.prirolia.sdk.tool;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Devices keep their time periods in UTC, screens show local time. getTimeZone turns an hour and
 * minute of one into the other, on today's date.
 */
public class Tool_TimeZone {

	/**
	 * @param toLocal true: hour and minute are UTC, and the result shows them in local time;
	 *                false: hour and minute are local, and the result's hours and minutes (as
	 *                Date.getHours()/getMinutes() read them) are the UTC time.
	 */
	public static Date getTimeZone(int hour, int minute, boolean toLocal) {
		if (toLocal) {
			Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			utc.set(Calendar.HOUR_OF_DAY, hour);
			utc.set(Calendar.MINUTE, minute);
			utc.set(Calendar.SECOND, 0);
			utc.set(Calendar.MILLISECOND, 0);
			return utc.getTime();
		}
		Calendar local = Calendar.getInstance();
		local.set(Calendar.HOUR_OF_DAY, hour);
		local.set(Calendar.MINUTE, minute);
		local.set(Calendar.SECOND, 0);
		local.set(Calendar.MILLISECOND, 0);
		long millis = local.getTimeInMillis();
		int offset = TimeZone.getDefault().getOffset(millis);
		return new Date(millis - offset);
	}
}
