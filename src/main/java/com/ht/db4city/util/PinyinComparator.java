/*
 * Sorts ReturnCity entries by their letter and places "#" after all other letters.
 */
package com.ht.db4city.util;

import com.ht.db4city.entity.ReturnCity;

import java.util.Comparator;

/**
 * 按分组字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<ReturnCity> {

	@Override
	public int compare(ReturnCity o1, ReturnCity o2) {
		boolean other1 = "#".equals(o1.getLetter());
		boolean other2 = "#".equals(o2.getLetter());
		if (other1 || other2) {
			// false sorts before true, so an entry with "#" goes last, and two "#" entries compare
			// as equal.
			return Boolean.compare(other1, other2);
		}
		return o1.getLetter().compareTo(o2.getLetter());
	}
}
