package com.renlalia.lawyerassistant.entity;

import java.util.Comparator;

class CityPinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		// Any argument that is not a City throws ClassCastException.
		return compareByPinyin((City) o1, (City) o2);
	}

	/**
	 * A null city or pinyin compares equal to anything, leaving its position to the sort.
	 */
	public int compareByPinyin(City city1, City city2) {
		if (city1 == null || city1.getPinyin() == null || city2 == null
				|| city2.getPinyin() == null) {
			return 0;
		}

		return city1.getPinyin().compareTo(city2.getPinyin());
	}
}
