/*
 * Shows a list of areas to choose from: the sorted full province list when no area is passed in,
 * otherwise only the entries that match the passed area's province and city. loadCityList prefers
 * JSON cached in JsonStore and falls back to LawyerApi.listAreas. fillCities converts the JSON and
 * refills cityList in place for the adapter. An OK result from a child screen opened with request
 * code 1 is passed back to this screen's caller.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.util.JsonStore;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.entity.City;
import com.renlalia.lawyerassistant.ui.activity.BaseListActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLGetCityActivity extends BaseListActivity {

	FLGetCityActivity activity;
	/**
	 * Area from the "city" extra; null means the province level. Its non-blank province and city
	 * names decide the cache key, the request level and the filter in fillCities.
	 */
	City selectedCity = null;
	/**
	 * Handed to CityAdapter once and only cleared and refilled, never reassigned, so the adapter
	 * always sees the current entries.
	 */
	ArrayList<City> cityList = new ArrayList<City>();

	private CityAdapter adapter = null;

	/** 省级别 */
	public static final int LEVEL_ROOT = 0;
	/**
	 * Level values passed to LawyerApi.listAreas; the request sends a parent id only for levels
	 * above LEVEL_ROOT.
	 */
	public static final int LEVEL_PROVINCE = 1;
	public static final int LEVEL_CITY = 2;

	private int selectionLevel;

	public static void start(Activity context, int requestCode) {
		Intent intent = new Intent(context, FLGetCityActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();

		// Must be set before initViews and loadCityList, which pass activity to the adapter and to
		// JsonStore.
		activity = this;

		// 获取传来的数据
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("city")) {
				// A "city" key that holds null leaves selectedCity null, so the province list is
				// shown.
				boolean hasCity = bundle.getSerializable("city") != null;
				if (hasCity) {
					selectedCity = (City) bundle.getSerializable("city");
				}
			}
		}

		initViews();

		loadCityList();
	}

	@Override
	public void refresh() {
		loadCityList();
	}

	/** 初始化控件 */
	private void initViews() {
		super.setRefreshEnabled(false);
		super.setLoadMoreEnabled(false);

		adapter = new CityAdapter(activity, cityList);
		setListAdapter(adapter);
		setOnItemClickListener(new AreaItemClickListener(this));

		if (selectedCity == null) {
			setTitleText("请选择省");
		} else {
			setTitleText(selectedCity.getProvince() != null
					&& selectedCity.getProvince().trim().length() > 0 ? selectedCity.getProvince() : "");
		}

	}

	private void loadCityList() {
		String cityData = null;

		// Uses the same rule as requestCityList. With nothing selected it reads province_json. A
		// non-blank city name reads country_json. A blank city with a non-blank province reads a
		// key built from the id, so id 11 gives 11_city_json. With both names blank, cityData
		// stays null and a request is made.
		if (selectedCity == null) {
			cityData = JsonStore.read(activity, "province_json");
		} else {
			if (selectedCity.getCity() != null && selectedCity.getCity().trim().length() > 0) {
				cityData = JsonStore.read(activity, "country_json");
			} else if (selectedCity.getProvince() != null
					&& selectedCity.getProvince().trim().length() > 0) {
				cityData = JsonStore.read(activity, selectedCity.getId() + "_city_json");
			}
		}

		// A cached string that fails to parse is only logged; no request follows and
		// onLoadComplete is not reached.
		if (cityData != null) {
			try {
				JSONArray jArray = new JSONArray(cityData);
				fillCities(jArray);
			} catch (JSONException e) {
				LogUtil.log("城市列表", e);
			}
		} else {
			requestCityList();
		}
	}

	private void requestCityList() {
		int level = LEVEL_ROOT;
		String parentId = null;
		if (selectedCity == null) {
			level = LEVEL_ROOT;
		} else {
			if (selectedCity.getCity() != null && selectedCity.getCity().trim().length() > 0) {
				level = LEVEL_CITY;
			} else if (selectedCity.getProvince() != null
					&& selectedCity.getProvince().trim().length() > 0) {
				level = LEVEL_PROVINCE;
			}
		}
		// Only levels above root send a parent id, so selectedCity is read here only when it is
		// set.
		if (level > LEVEL_ROOT) {
			parentId = selectedCity.getId();
		}
		LawyerApi.listAreas(level, parentId, new AreaListCallback(this), activity, null);
	}

	void fillCities(JSONArray jArray) {
		if (jArray != null) {
			try {
				// An entry is kept only if its province equals the selected one and, when a city
				// name is set, its city matches too. If both names are blank, nothing matches and
				// the list ends up empty.
				if (selectedCity != null) {
					List<City> list = new ArrayList<City>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.getJSONObject(i);

						if (selectedCity.getCity() != null
								&& selectedCity.getCity().trim().length() > 0) {
							if (json.has("province")
									&& json.getString("province").equals(selectedCity.getProvince())) {
								if (json.has("city")
										&& json.getString("city").equals(selectedCity.getCity())) {
									list.add(City.jsonToCity(json));
								}
							}
						} else if (selectedCity.getProvince() != null
								&& selectedCity.getProvince().trim().length() > 0) {
							if (json.has("province")
									&& json.getString("province").equals(selectedCity.getProvince())) {
								list.add(City.jsonToCity(json));
							}
						}
					}
					// Contents are swapped only after the whole loop, so a JSON error part way
					// through leaves the previous list shown.
					cityList.clear();
					cityList.addAll(list);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					// Without a selection, every entry is kept and reordered by
					// City.getSortListData.
					List<City> result = City.jsonToList(jArray);
					List<City> cities = City.getSortListData(result);
					cityList.clear();
					cityList.addAll(cities);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				// Skipped when jArray is null or when conversion throws.
				onLoadComplete();
			} catch (Exception ex) {
				LogUtil.log("选择城市", ex);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is forwarded, and this screen then closes so the chosen area reaches
		// its caller.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}
}
