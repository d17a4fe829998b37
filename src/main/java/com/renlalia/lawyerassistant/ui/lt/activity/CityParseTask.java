/*
 * Turns the cached city JSON into a two-level list: grade 0 entries go into activity.cities, and
 * grade 1 entries join the child list of the grade 0 entry with the same first two id characters.
 * The raw JSON is then dropped and the list is shown.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.json.JsonUtils;
import com.renlalia.lawyerassistant.entity.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CityParseTask implements Runnable {
	final LTGetCityActivity activity;

	CityParseTask(LTGetCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<City> parsedCities = JsonUtils.parseArray(activity.cityJson,
				City.class);
		// Maps a two-character id prefix to a child list; whichever grade arrives first creates
		// it, so input order does not matter. For example, "330100" and "330000" share key "33".
		Map<String, List<City>> tmpCities = new HashMap<String, List<City>>();
		if (parsedCities != null) {
			for (City c : parsedCities) {
				// Every id must be at least two characters long, or substring throws.
				String provinceID = c.getId().substring(0, 2);
				if (c.getGrade() == 0) {
					if (tmpCities.containsKey(provinceID)) {
						c.setChilds(tmpCities.get(provinceID));
					} else {
						List<City> childs = new ArrayList<City>();
						c.setChilds(childs);
						tmpCities.put(provinceID, childs);
					}
					activity.cities.add(c);
				} else if (c.getGrade() == 1) {
					if (tmpCities.containsKey(provinceID)) {
						List<City> childs = tmpCities.get(provinceID);
						childs.add(c);
					} else {
						List<City> childs = new ArrayList<City>();
						childs.add(c);
						tmpCities.put(provinceID, childs);
					}
				}
			}
			parsedCities.clear();
			tmpCities.clear();
			activity.cityJson = null;
		}
		// Runs even when parsing gave null, leaving the list unchanged.
		activity.showContent();
		activity.adapter.notifyDataSetChanged();
	}
}
