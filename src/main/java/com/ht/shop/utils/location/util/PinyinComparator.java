/*
 * Orders City entries by regionInitial: "@" sorts before every other initial, "#" after every
 * other initial, and the rest compare as plain strings.
 */
package com.ht.shop.utils.location.util;

import com.ht.shop.model.temmodel.City;

import java.util.Comparator;

public class PinyinComparator implements Comparator<City> {

	public int compare(City o1, City o2) {
		// Equal initials, including two "@" or two "#" entries, compare as equal.
		if (o1.regionInitial.equals(o2.regionInitial)) {
			return 0;
		}
		// For example, "@" against "A" gives -1, and "B" against "#" gives -1.
		if (o1.regionInitial.equals("@")
				|| o2.regionInitial.equals("#")) {
			return -1;
		} else if (o1.regionInitial.equals("#")
				|| o2.regionInitial.equals("@")) {
			return 1;
		} else {
			return o1.regionInitial.compareTo(o2.regionInitial);
		}
	}

}
