/*
 * City picker that sends the chosen city's id and name back to its caller. initTitleBar sets up
 * the CursorIndexActivity base as an index keyed on pinyin that displays city names. It also adds
 * a header with a location label and a grid of fixed hot cities, and posts a CityRefreshTask one
 * second later. The full list comes from the cached "fl_city_json" preference, or from
 * LawyerApi.listAllAreas when no cache exists. Picks from the list, and taps on the location label
 * once selectedCityId is set, end in returnResult, which sets RESULT_OK and finishes.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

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
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.CursorIndexActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLGetCityActivityV2 extends CursorIndexActivity implements
		View.OnClickListener {


	private GridView cityGrid;
	TextView locationText;

	/**
	 * Backs only the hot-city grid; the indexed list gets its own list through setData.
	 */
	ArrayList<Map<String, String>> cityList = new ArrayList<Map<String, String>>();

	public static void start(Activity context, int requestCode) {
		Intent intent = new Intent(context, FLGetCityActivityV2.class);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initTitleBar() {
		setFromKey("pinyin");
		setToKey("city");
		String[] keys = new String[] { "pinyin", "city" };
		setSearchKeys(keys);
		setTitle("选择城市");
		View headView = LayoutInflater.from(this).inflate(
				R.layout.fl_citycursor_header, null);
		addHeaderView(headView);
		locationText = (TextView) headView.findViewById(R.id.location_name);
		cityGrid = (GridView) headView.findViewById(R.id.hotcity_griview);
		cityGrid.setOnItemClickListener(new CityItemClickListener(this));
		initViews();
		// Handler() binds to the current thread's looper, so CityRefreshTask runs on the UI thread
		// about 1000 ms after setup.
		new Handler().postDelayed(new CityRefreshTask(this), 1000);
	}

	@Override
	protected void onItemSelected(Map<String, String> map) {
		// Items from the indexed list carry the "id" and "city" keys written by parseCities.
		returnResult(map.get("id"), map.get("city"));
	}

	/**
	 * Both stay null until assigned, and onClick ignores taps on the location label while the id
	 * is null.
	 */
	String selectedCityId;
	String selectedCityName;

	private void initViews() {
		Map<String, String> city = new HashMap<String, String>();
		city.put("id", "0");
		city.put("city", "全国");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "140101");
		city.put("city", "上海");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "170200");
		city.put("city", "广州");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "170300");
		city.put("city", "深圳");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "400200");
		city.put("city", "杭州");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "260200");
		city.put("city", "南京");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "130101");
		city.put("city", "天津");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "240200");
		city.put("city", "武汉");
		cityList.add(city);
		city = new HashMap<String, String>();
		city.put("id", "120101");
		city.put("city", "重庆");
		cityList.add(city);
		// The adapter is created after all nine fixed entries are added, with "全国" under id "0"
		// first.
		CityAdapter adapter = new CityAdapter(this);
		cityGrid.setAdapter(adapter);
	}

	/**
	 * Loads the full city list. A cached JSON string takes priority; if it fails to parse, the
	 * error is only printed, no list is set, and no network request follows.
	 */
	final void hideSearchPopup() {
		String mCitys = PrefsUtils.getString(this, "fl_city_json");
		if (mCitys != null) {
			try {
				parseCities(new JSONArray(mCitys));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			requestCities();
		}
	}

	private void requestCities() {
		LawyerApi.listAllAreas(new CityListCallback(this), this,
				"正在加载城市列表，请稍后...");
	}

	void parseCities(JSONArray jsonArry) throws JSONException {
		// This local list shadows the field, so parsing never touches the hot-city grid's entries.
		ArrayList<Map<String, String>> cityList = new ArrayList<Map<String, String>>();
		if (jsonArry != null && jsonArry.length() > 0) {
			int length = jsonArry.length();
			for (int i = 0; i < length; i++) {
				JSONObject obj = jsonArry.getJSONObject(i);
				// Only entries with grade 1 or lower and a non-empty name are kept; for example, a
				// grade 2 entry is skipped. A missing key throws JSONException, which aborts the
				// whole parse for the caller to handle.
				if (obj.getInt("grade") <= 1 && !"".equals(obj.getString("city"))) {
					Map<String, String> citys = new HashMap<String, String>();
					citys.put("id", obj.getString("id"));
					citys.put("grade", obj.getString("grade"));
					citys.put("pinyin", obj.getString("pinyin"));
					citys.put("city", obj.getString("city"));
					cityList.add(citys);
				}
			}
		}

		sortCities(cityList);
		setData(cityList);
	}

	/**
	 * 将数据进行排序
	 * 
	 * @param datas
	 */
	public void sortCities(ArrayList<Map<String, String>> datas) {
		// Sorts the list in place, so it must run before setData hands the list to the index.
		Collections.sort(datas, new PinyinComparator(this));
	}

	/**
	 * Sends the last stored location as "latitude,longitude" (31.2 and 121.5 give "31.2,121.5"),
	 * or null if none is stored. It also sends the user's mobile when cloud info exists, and
	 * AreaCodeCallback receives the reply.
	 */
	final void locate() {
		Location location = PrefsUtils.getLastLocation(this);
		String location_des = null;
		if (location != null) {
			location_des = "" + location.getLatitude() + ","
					+ location.getLongitude();
			AppLog.info("gps定位：" + location_des);
		}

		LawyerApi.uploadGpsLocation(UserSession.getUser(this)
				.getCloudUserInfo() != null ? UserSession
				.getUser(this).getCloudUserInfo().getMobile() : null,
				location_des, new AreaCodeCallback(this), this,
				"正在获取您位置请稍后...");
	}

	final void bindLocationClick() {
		// Until this runs, taps on the location label have no listener.
		locationText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (selectedCityId != null) {
			returnResult(selectedCityId, selectedCityName);
		}
	}
	
	void returnResult(String id, String name) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("city", name);
		setResult(RESULT_OK, intent);
		finish();
	}

}
