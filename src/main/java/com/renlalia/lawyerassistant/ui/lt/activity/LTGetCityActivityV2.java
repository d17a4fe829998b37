/*
 * A city picker built on an indexed list: each row map carries "id", "grade", "pinyin" and "city",
 * and a header adds a grid of fixed hot cities and a location label. The full list comes from the
 * cached "lt_city_json" preference when it is present, and otherwise from a server request.
 * parseCities keeps entries of grade 1 or lower with a non-empty name, sorts them and hands them
 * to the list. Every way of choosing a city ends in returnResult, which finishes with "id" and
 * "city" as the result.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawtimeApi;
import com.renlalia.lawyerassistant.ui.activity.CursorIndexActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LTGetCityActivityV2 extends CursorIndexActivity implements View.OnClickListener {
	/**
	 * onClick ignores taps on the location label while this is still null.
	 */
	String selectedCityId;
	String selectedCityName;
	TextView locationNameView;

	/**
	 * Fixed header entries, filled once by initViews; they use the same "id"/"city" keys that
	 * returnResult puts in the result Intent.
	 */
	ArrayList<Map<String, String>> hotCities = new ArrayList<Map<String, String>>();
	private GridView hotCityGrid;

	/**
	 * The caller receives the result under request code 1, with the "id" and "city" extras set by
	 * returnResult.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LTGetCityActivityV2.class);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void initTitleBar() {
		// These keys must match the ones parseCities writes into each row map.
		setFromKey("pinyin");
		setToKey("city");
		setSearchKeys(new String[] { "pinyin", "city" });

		setTitle("选择城市");
		View v = LayoutInflater.from(this).inflate(
				R.layout.fl_citycursor_header, null);
		addHeaderView(v);

		locationNameView = (TextView) v.findViewById(R.id.location_name);
		hotCityGrid = (GridView) v.findViewById(R.id.hotcity_griview);
		hotCityGrid.setOnItemClickListener(new CityV2ItemClickListener(this));

		// initViews sets the adapter on hotCityGrid, so it must run after the findViewById above.
		initViews();

		// Loading is delayed by 1000 ms through a task given this activity, posted on a Handler
		// created on this thread.
		new Handler().postDelayed(new CityV2LoadTask(this), 1000);
	}

	@Override
	protected void onItemSelected(Map<String, String> item) {
		returnResult(item.get("id"), item.get("city"));
	}

	private void initViews() {

		Map<String, String> city = new HashMap<String, String>();
		city.put("id", "0");
		city.put("city", "全国");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "110100");
		city.put("city", "上海");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "140100");
		city.put("city", "广州");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "140200");
		city.put("city", "深圳");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "220100");
		city.put("city", "杭州");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "210100");
		city.put("city", "南京");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "130100");
		city.put("city", "天津");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "280100");
		city.put("city", "武汉");
		hotCities.add(city);

		city = new HashMap<String, String>();
		city.put("id", "120100");
		city.put("city", "重庆");
		hotCities.add(city);

		CityAdapter cityAdapter = new CityAdapter(this);
		hotCityGrid.setAdapter(cityAdapter);
	}

	/**
	 * Reads the cache first: if "lt_city_json" exists it is parsed and no request is sent. A
	 * malformed cached value is only printed, which leaves the list unfilled and does not refetch
	 * it.
	 */
	final void hideSearchPopup() {

		String cityJson = PrefsUtils.getString(this, "lt_city_json");
		if (cityJson != null) {
			try {
				parseCities(new JSONArray(cityJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			requestCityList();
		}

	}

	private void requestCityList() {
		LawtimeApi.getAllAreaList(1, new CityV2RequestCallback(this), this,
				"正在加载城市列表，请稍后...");
	}

	/**
	 * A null or empty array still produces an empty list, which is sorted and set like any other.
	 */
	void parseCities(JSONArray array) throws JSONException {
		ArrayList<Map<String, String>> cities = new ArrayList<Map<String, String>>();

		if (array != null && array.length() > 0) {
			JSONObject obj;
			Map<String, String> city;
			for (int i = 0, size = array.length(), grade = 0; i < size; i++) {
				obj = array.getJSONObject(i);
				// getInt and getString throw JSONException on a missing key, which aborts the
				// whole parse and passes to the caller.
				grade = obj.getInt("grade");
				// only entries of grade 1 or lower are listed
				if (grade > 1) {
					continue;
				}
				// Example: an entry with grade 2 was skipped above, and a grade 1 entry with city
				// "" is skipped here.
				if (!"".equals(obj.getString("city"))) {
					city = new HashMap<String, String>();
					city.put("id", obj.getString("id"));
					city.put("grade", obj.getString("grade"));
					city.put("pinyin", obj.getString("pinyin"));
					city.put("city", obj.getString("city"));
					cities.add(city);
				}
			}
		}

		sortCities(cities);

		setData(cities);
	}

	public void sortCities(ArrayList<Map<String, String>> list) {
		Collections.sort(list, new PinyinComparator(this));
	}

	final void requestLocation() {
		// With a stored location of 31.2 / 121.4, gps becomes "31.2,121.4". Without one, gps stays
		// null; without a logged-in user, mobile stays null. Both are passed as they are.
		Location location = PrefsUtils.getLocation(this);
		String gps = null;
		if (location != null) {
			gps = location.getLatitude() + "," + location.getLongitude();
			AppLog.info("gps定位：" + gps);
		}
		String mobile = null;
		if (UserSession.getUser(this) != null
				&& UserSession.getUser(this).getLawtimeInfo() != null) {
			mobile = UserSession.getUser(this).getLawtimeInfo().getMobile();
		}

		LawtimeApi.uploadGpsLocation(mobile, gps,
				new AreaCodeRequestCallback(this), this, "正在获取您位置请稍后...");

	}

	final void bindClickListener() {
		locationNameView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (selectedCityId != null) {
			returnResult(selectedCityId, selectedCityName);
		}

	}

	/**
	 * Sets RESULT_OK with the extras, then finishes, so each selection closes the picker.
	 */
	void returnResult(String id, String name) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("city", name);
		setResult(RESULT_OK, intent);
		finish();
	}

}
