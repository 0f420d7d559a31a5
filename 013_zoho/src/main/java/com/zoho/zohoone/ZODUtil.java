package com.zoho.zohoone;

/**
 * Small helpers of the ZOD agent classes.
 */
public class ZODUtil {

	/**
	 * Joins the parts of a log message, e.g. join("a", "b") gives "a : b".
	 */
	public static String join(String... parts) {
		return String.join(" : ", parts);
	}
}
