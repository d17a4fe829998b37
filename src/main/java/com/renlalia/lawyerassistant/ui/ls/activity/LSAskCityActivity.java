/*
 * Lets the user choose which regions they subscribe to for consultations, one level at a time:
 * provinces, then a province's cities, then a city's counties. Each deeper level is this same
 * activity started again with a City and the current selection. Region lists come from cached JSON
 * in preferences when present, and from listAreas otherwise. Subscriptions come from the booking
 * list. Add and remove requests go through callbacks that carry the City as data, and the
 * selection is handed back to the caller on back.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.api.LawyerApi2;
import com.renlalia.lawyerassistant.entity.City;
import com.renlalia.lawyerassistant.ui.activity.XListViewActivity;
import com.renlalia.lawyerassistant.ui.fl.adapter.CityAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动咨询 城市订阅
 * 
 */
public class LSAskCityActivity extends XListViewActivity {

	/**
	 * Set in initTitleBar; it is the Context for adapters, preferences and API calls.
	 */
	LSAskCityActivity self;
	ArrayList<City> cities = new ArrayList<City>();
	/**
	 * Area ids the user is subscribed to. The list is shared with cityAdapter, so edits show after
	 * notifyDataSetChanged, and it is returned to the caller under "select".
	 */
	ArrayList<String> selectedNames = new ArrayList<String>();

	/**
	 * Null means the top level, which lists provinces; otherwise it is the region whose children
	 * are shown.
	 */
	City currentCity = null;

	String channel;
	String authToken;

	CityAdapter2 cityAdapter;

	/*
	 * 加载全国数据 直接跳转过来
	 */
	public static void start(Activity mSelf, String channel, String authToken) {
		Intent intent = new Intent(mSelf, LSAskCityActivity.class);
		intent.putExtra("channel", channel);
		intent.putExtra("authtoken", authToken);
		mSelf.startActivity(intent);
	}

	/**
	 * Opens a child level under city and seeds it with the caller's selection, which comes back
	 * through onActivityResult.
	 */
	public static void startWithSelection(Activity mSelf, String channel,
			String authToken, City city, ArrayList<String> selctedNames,
			int requestCode) {
		Intent intent = new Intent(mSelf, LSAskCityActivity.class);
		intent.putExtra("channel", channel);
		intent.putExtra("authtoken", authToken);
		intent.putExtra("city", city);
		intent.putExtra("select", selctedNames);

		mSelf.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();

		this.self = this;

		// The list is loaded in one go, so pull-to-refresh and load-more are turned off.
		setPullRefreshEnabled(false);
		setPushLoadEnabled(false);

		Intent intent = getIntent();
		channel = intent.getStringExtra("channel");
		authToken = intent.getStringExtra("authtoken");

		if (intent.hasExtra("city")) {
			// 加载 省份 市下级
			currentCity = (City) intent.getSerializableExtra("city");
		}
		if (intent.hasExtra("select")) {
			selectedNames = (ArrayList<String>) intent
					.getSerializableExtra("select");
		}

		initList();

		loadCityData();

		// Subscriptions are fetched only at the top level, or when no selection came with the
		// intent; child levels reuse the list they were given.
		if (currentCity == null || selectedNames == null) {
			fetchAreaCodes(); // 获取订阅服务 城市
		}

	}

	private void initList() {
		cityAdapter = new CityAdapter2(self, cities, selectedNames);
		this.setListAdapter(cityAdapter);

		this.setItemClickListener(new AskCityItemClickListener(self));

		this.updateTitle();
	}

	private void fetchAreaCodes() {
		if (authToken != null) {
			LawyerApi2.getMyBookingList(authToken, new AskCityDataCallback(
					self), self, null);
		}
	}

	/**
	 * Only entries whose keyword is "areacode" count. Their ids are added without clearing or
	 * removing duplicates, so calling this twice doubles the entries.
	 */
	void parseAreaCodes(JSONArray dataArray) {

		if (dataArray != null) {
			try {

				for (int i = 0; i < dataArray.length(); i++) {
					final JSONObject data = (JSONObject) dataArray.get(i);
					if (data != null && data.has("keyword")
							&& "areacode".equals(data.getString("keyword"))) {
						if (!data.isNull("areacode")) {
							selectedNames.add(data.getString("areacode"));
						}
					}
				}

				if (cityAdapter != null) {
					cityAdapter.notifyDataSetChanged();
				}
				this.updateTitle();

			} catch (Exception e) {
				AppLog.infoWithException("移动咨询", e);
			}

		}

	}

	@Override
	public void loadData() {
		this.loadCityData();
	}

	final void updateTitle() {
		this.setTitle("服务地区(" + selectedNames.size() + ")");
	}

	/**
	 * Linear scan using String.equals, so a null name gives false.
	 */
	final boolean isSelected(String name) {
		boolean flag = false;
		for (int k = 0; k < selectedNames.size(); k++) {
			if (selectedNames.get(k).equals(name)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void loadCityData() {
		String cacheJson = null;
		// Cache keys by level: "province_json" for the top level, "country_json" when a city is
		// set, and "<id>_city_json" for a province. A City with neither field filled finds no key
		// and goes to fetchCityList.
		if (currentCity == null) {// 加载全国
			cacheJson = PrefsUtils.getString(self, "province_json");
		} else {
			if (currentCity.getCity() != null
					&& currentCity.getCity().trim().length() > 0) { // 加载县级
				cacheJson = PrefsUtils.getString(self, "country_json");
			} else if (currentCity.getProvince() != null
					&& currentCity.getProvince().trim().length() > 0) { // 加载市级
				cacheJson = PrefsUtils.getString(self, currentCity.getId() + "_city_json");
			}
		}
		if (cacheJson != null) {
			try {
				JSONArray jsonArray = new JSONArray(cacheJson);
				parseCities(jsonArray);
			} catch (JSONException e) {
				AppLog.infoWithException("移动咨询城市选择", e);
			}
		} else {
			fetchCityList();
		}
	}

	private void fetchCityList() {
		// 根据当前城市信息 加载下级数据
		int level = 0;
		if (currentCity == null) {// 加载全国省级
			level = 0;
		} else {
			if (currentCity.getCity() != null
					&& currentCity.getCity().trim().length() > 0) {
				level = 2;
			} else if (currentCity.getProvince() != null
					&& currentCity.getProvince().trim().length() > 0) {
				level = 1;
			}
		}
		String currentId = (level > 0) ? currentCity.getId() : null;

		ApiResponse callback = new AskCityLoadCallback(self);
		LawyerApi.listAreas(level, currentId, callback, self, null);

	}

	void parseCities(JSONArray bodyData) {
		if (bodyData != null) {
			try {

				// Sub-levels filter the returned rows by the parent's names. At county level a row
				// must match both province and city; at city level only the province. If
				// currentCity has neither name, no row matches and the list is emptied.
				if (currentCity != null) {// 不是加载的 全国数据

					ArrayList<City> arrayList = new ArrayList<City>();
					for (int i = 0; i < bodyData.length(); i++) {
						JSONObject _Json = bodyData.getJSONObject(i);

						if (currentCity.getCity() != null
								&& currentCity.getCity().trim().length() > 0) {
							// 加载县级
							if (_Json.has("province")
									&& _Json.getString("province").equals(
											currentCity.getProvince())
									&& _Json.has("city")
									&& _Json.getString("city").equals(
											currentCity.getCity())) {
								City city = City.jsonToCity(_Json);
								arrayList.add(city);
							}
						} else if (currentCity.getProvince() != null
								&& currentCity.getProvince().trim().length() > 0) {
							// 加载市级

							if (_Json.has("province")
									&& _Json.getString("province").equals(
											currentCity.getProvince())) {
								City city = City.jsonToCity(_Json);
								arrayList.add(city);
							}
						}
					}

					cities.clear();
					cities.addAll(arrayList);

				} else {
					// 全国数据
					List<City> tmpCities = City.jsonToList(bodyData);

					cities.clear();
					// The national list is sorted with getSortListData before display.
					cities.addAll(City.getSortListData(tmpCities));
				}

				if (cityAdapter != null) {
					cityAdapter.notifyDataSetChanged();
				}

				this.showContent();
			} catch (Exception e) {
				AppLog.infoWithException("移动咨询", e);
			}
		}
	}

	/**
	 * The City goes into the callback so the subscribe response can tell which one it was. Without
	 * a token no request is sent and nothing changes.
	 */
	void addCity(City area) {
		final ApiResponse callback = new AskCitySubscribeCallback(this);
		callback.setData(area);

		if (authToken != null) {
			LawyerApi2.bookQuestionByAreacode(authToken, area.getId(),
					callback, self, null);
		}
	}

	void removeCity(City area) {
		final ApiResponse callback = new AskCityUnsubscribeCallback(this);
		callback.setData(area);

		if (authToken != null) {
			// Unsubscribes by area id, passing null for the skill id.
			LawyerApi2.deleteBooking(authToken, null, area.getId(), callback,
					self, null);
		}
	}

	@Override
	public void goBack(View v) {
		// The result is set on both back paths, so the caller always gets RESULT_OK with the
		// current selection.
		buildResult();
		finish();
	}

	@Override
	public void onBackPressed() {
		buildResult();
		super.onBackPressed();
	}

	private void buildResult() {
		Intent result = new Intent();
		result.putExtra("select", selectedNames);
		setResult(Activity.RESULT_OK, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only request code 1 is handled: the selection is replaced with the one returned by
			// the child level, so changes made deeper carry back up.
			case 1:
				if (data != null && data.hasExtra("select")
						&& data.getSerializableExtra("select") != null) {
					ArrayList<String> returned = (ArrayList<String>) data
							.getSerializableExtra("select");
					selectedNames.clear();
					selectedNames.addAll(returned);
					this.updateTitle();

					if (cityAdapter != null) {
						cityAdapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}

		}
	}

}
