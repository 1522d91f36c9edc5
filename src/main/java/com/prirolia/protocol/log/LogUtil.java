package com.prirolia.protocol.log;

/**
 * Protocol log: a message is written when its level is at least {@link #level}
 * (0 trace, 1 debug, 2 info, 3 warn, 4 error).
 */
public class LogUtil {
	private static final String TAG = "protocol";
	/** Lowest level written. */
	public static int level = 2;

	public static boolean debug(int msgLevel) {
		return msgLevel >= level;
	}

	public static void log(String msg, int msgLevel) {
		if (!debug(msgLevel)) {
			return;
		}
		try {
			if (msgLevel >= 4) {
				android.util.Log.e(TAG, msg);
			} else {
				android.util.Log.d(TAG, msg);
			}
		} catch (RuntimeException | LinkageError e) {
			// outside Android (server stand-in run from a plain JVM)
			System.out.println(TAG + ": " + msg);
		}
	}
}
