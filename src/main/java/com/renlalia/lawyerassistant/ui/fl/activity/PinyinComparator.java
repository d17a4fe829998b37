/*
 * Orders city maps by their "pinyin" entry with plain String.compareTo, which compares char by
 * char and case-sensitively, e.g. "beijing" before "shanghai".
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import java.util.Comparator;
import java.util.Map;

/** 按拼音比较城市. */
class PinyinComparator implements Comparator {
	final FLGetCityActivityV2 activity;
	PinyinComparator(FLGetCityActivityV2 flGetCityActivityV2) {
		activity = flGetCityActivityV2;
	}
	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2) {
		Map<String, String> map1 = (Map<String, String>) o1;
		Map<String, String> map2 = (Map<String, String>) o2;
		return comparePinyin(map1, map2);
	}

	public int comparePinyin(Map<String, String> map1,
			Map<String, String> map2) {
		String pinyin1 = map1.get("pinyin");
		String pinyin2 = map2.get("pinyin");
		// Each map needs a non-null "pinyin" value; a missing pinyin1 or pinyin2 makes compareTo
		// throw NullPointerException.
		return pinyin1.compareTo(pinyin2);
	}

}
