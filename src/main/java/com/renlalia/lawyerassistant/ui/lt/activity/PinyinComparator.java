/*
 * Sorts city maps by their "pinyin" value in plain string order.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import java.util.Comparator;
import java.util.Map;

class PinyinComparator implements Comparator {
	final LTGetCityActivityV2 activity;

	PinyinComparator(LTGetCityActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPinyin((Map<String, String>) lhs,
				(Map<String, String>) rhs);
	}

	public int compareByPinyin(Map<String, String> o1, Map<String, String> o2) {
		// Every map must hold a non-null "pinyin" entry, or a NullPointerException is thrown.
		return o1.get("pinyin").compareTo(o2.get("pinyin"));
	}
}
