package com.prirolia.sdk.tool;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address.
 */
public class Tool_EmailFormat {
	private static final Pattern EMAIL =
			Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** True when email has the form name@domain.tld. */
	public static boolean emailFormat(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
