/*
 * Turns a name's first character into one letter for grouping. Listed place characters are checked
 * first, then ASCII characters as they are, then the first pinyin reading.
 */
package com.ht.db4city.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 取名称首字的拼音首字母（小写）；取不到时返回 "#"，不返回 null。
 */
public class GetFirst {

	/** 地名中读音与拼音库首个读音不同的字：重庆、厦门、长沙、单县、番禺 */
	private static final String PLACE_CHARS = "重厦长单番";
	/**
	 * Letters line up with PLACE_CHARS by index, so both strings must keep the same order and
	 * length.
	 */
	private static final String PLACE_LETTERS = "cxcsp";

	public static String getSpells(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = name.charAt(0);
		int place = PLACE_CHARS.indexOf(c);
		if (place >= 0) {
			return PLACE_LETTERS.substring(place, place + 1);
		}
		if (c < 128) {
			// For example, "Beijing" gives "b". A digit or symbol stays itself, so "1abc" gives
			// "1".
			return String.valueOf(c).toLowerCase();
		}
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		return pinyin == null || pinyin.length == 0 ? "#" : pinyin[0].substring(0, 1);
	}
}
