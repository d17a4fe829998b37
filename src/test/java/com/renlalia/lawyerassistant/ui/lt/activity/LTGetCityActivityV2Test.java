/*
 * Tests the city picker. The server's area list fills an indexed list and a hot-city grid, and a
 * located city comes from the device position through a server lookup. Any pick finishes the
 * activity with the city's id and name. open advances the clock and waits until the list adapter
 * reports 13 entries, so each test starts after loading. The second test shows that the area list
 * is fetched once and reused when the picker opens again.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.lt.LtTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.lt.LtTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/** 选择城市: the located city, the hot cities and the pinyin list from the server (then cached). */
@RunWith(RobolectricTestRunner.class)
public class LTGetCityActivityV2Test {

	static LTGetCityActivityV2 open() throws Exception {
		LTGetCityActivityV2 a = LtTesting.open(LTGetCityActivityV2.class, new Intent());
		// Advances the main looper by 1100 ms so that delayed work posted at start-up, such as
		// loading, gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		ListView cities = (ListView) a.findViewById(R.id.cursorindex_list);
		assertTrue(waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 13));
		return a;
	}

	static Intent result(LTGetCityActivityV2 a) {
		// A pick ends with finish(); checking isFinishing first makes a missing pick fail here
		// rather than on a null result.
		assertTrue(a.isFinishing());
		return shadowOf(a).getResultIntent();
	}

	@Test
	public void thePhonesLocationGivesTheCity() throws Exception {
		StubServer server = signedIn();
		Application app = RuntimeEnvironment.getApplication();
		// Permissions, an enabled GPS provider and a simulated fix are all set before the activity
		// opens, so it can read the position when it starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.55);
		here.setLongitude(114.05);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);

		LTGetCityActivityV2 a = open();
		Map<String, String> gps = waitCall(server, "lawtime.user.gps.mobile");
		// The location goes out as latitude then longitude, joined by a comma, exactly as set on
		// the fix; mobile is the signed-in account's number.
		assertEquals("22.55,114.05", gps.get("location"));
		assertEquals("13812345678", gps.get("mobile"));
		TextView located = (TextView) a.findViewById(R.id.location_name);
		assertTrue(waitFor(() -> "深圳".equals(located.getText().toString())));
		located.performClick();
		// Clicking the located name returns the id that the server lookup gave for that city.
		assertEquals("140200", result(a).getStringExtra("id"));
	}

	@Test
	public void hotCitiesAndTheListReturnTheirIds() throws Exception {
		StubServer server = signedIn();
		LTGetCityActivityV2 a = open();
		assertEquals("1", server.last("lawtime.resource.all.area.list").get("grade"));
		((GridView) a.findViewById(R.id.hotcity_griview)).performItemClick(null, 2, 2);
		// Grid position 2 is the third hot city.
		assertEquals("140100", result(a).getStringExtra("id"));
		assertEquals("广州", result(a).getStringExtra("city"));

		LTGetCityActivityV2 again = open();
		// Across two opens there is still only one area-list request, so the second open reads the
		// cached list.
		assertEquals(1, server.requests.stream().filter(r -> r.get("_call").equals("lawtime.resource.all.area.list")).count());
		ListView cities = (ListView) again.findViewById(R.id.cursorindex_list);
		// the header row (located and hot cities) picks no city of the list
		cities.performItemClick(null, 0, 0);
		assertFalse(again.isFinishing());
		// Position 1 is the first city after the header row.
		cities.performItemClick(null, 1, 1);
		assertEquals("北京", result(again).getStringExtra("city"));
		assertEquals("100100", result(again).getStringExtra("id"));
	}
}
