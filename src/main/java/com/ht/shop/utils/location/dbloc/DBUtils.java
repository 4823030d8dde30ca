/*
 * Holds the database file name and version number as shared static fields.
 */
package com.ht.shop.utils.location.dbloc;

public class DBUtils {
	public static String DB_NAME = "HTCTdbShop";
	public static int DB_VERSION = 1;
}
