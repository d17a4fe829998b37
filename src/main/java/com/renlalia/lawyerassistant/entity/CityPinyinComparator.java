package com.renlalia.lawyerassistant.entity;

import java.util.Comparator;

class CityPinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		// Any argument that is not a City throws ClassCastException.
		return compareByPinyin((City) o1, (City) o2);
	}

	/**
	 * A null city or pinyin sorts before any city that has a pinyin.
	 */
	public int compareByPinyin(City city1, City city2) {
		String pinyin1 = city1 == null ? null : city1.getPinyin();
		String pinyin2 = city2 == null ? null : city2.getPinyin();
		if (pinyin1 == null || pinyin2 == null) {
			return pinyin1 == null ? (pinyin2 == null ? 0 : -1) : 1;
		}

		return pinyin1.compareTo(pinyin2);
	}
}
