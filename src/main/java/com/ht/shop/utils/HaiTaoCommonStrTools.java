package com.ht.shop.utils;

/**
 * Name mapping of the local database (class → table, field → column) and the phone number check.
 */
public class HaiTaoCommonStrTools {

	/** CamelCase class name → lower_snake table name ("SearchInfo" → "search_info"). */
	public static String replaceXHX(String name) {
		// Splits only where a lowercase letter or digit meets a capital. "SearchInfo" becomes
		// "search_info", but "URLInfo" becomes "urlinfo".
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
	}

	/** Field name → column name; the same mapping as for tables. */
	public static String replaceLowerCase(String name) {
		return replaceXHX(name);
	}

	/** Mainland mobile number: 11 digits starting with 1. */
	public static boolean checkPhone(String phone) {
		// Surrounding spaces are ignored, the second digit must be 3–9, and null is false.
		return phone != null && phone.trim().matches("1[3-9]\\d{9}");
	}
}
