/*
 * Tests the search filter screen. Searching with no city or no skill toasts a prompt. The city
 * picker opens itself twice, province then city, and the skill picker twice, group then child.
 * Each inner screen's result goes back to the outer one, and the outer one's result goes to the
 * search screen through onActivityResult. A complete search finishes with the city id and skill. A
 * newly opened search screen lists it in its history, and deleting that row empties both the
 * history and its cache.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.fl.activity.FLOldTesting.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.database.SearchCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The search filter: city and skill pickers, the search result and its history. */
@RunWith(RobolectricTestRunner.class)
public class FLPublicSearchTest {

	/** Waits for the list row showing this text and taps it (the list's header row comes first). */
	private static void tap(ListView list, String label) throws InterruptedException {
		// A one-element array lets the lambda record the matching position.
		int[] at = { -1 };
		assertTrue(label, waitFor(() -> {
			// Every adapter row is scanned and the last match wins; rows with no city text view,
			// such as the header, are skipped.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listitem_city_tv);
				if (row != null && label.equals(row.getText().toString())) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		}));
		// The click uses the adapter position found, which counts the header row.
		list.performItemClick(null, at[0], 0);
	}

	@Test
	public void picksCityAndSkillSearchesAndKeepsTheSearchInHistory() throws Exception {
		StubServer.start();
		FLPublicSearch search = Robolectric.buildActivity(FLPublicSearch.class).setup().get();
		search.search(null);
		assertEquals("请选择服务城市！", toast());

		search.selectCity(null);
		Intent cityPick = nextStarted();
		FLGetCityActivity provinces = open(cityPick);
		ListView list = (ListView) provinces.findViewById(R.id.xlistview);
		tap(list, "北京");
		Intent citiesStep = nextStarted();
		FLGetCityActivity cities = open(citiesStep);
		ListView cityList = (ListView) cities.findViewById(R.id.xlistview);
		tap(cityList, "北京");
		assertTrue(cities.isFinishing());
		result(provinces, citiesStep, resultOf(cities));
		// both levels of a picker are the same screen: the request code tells them apart
		search.onActivityResult(0, Activity.RESULT_OK, resultOf(provinces));
		assertEquals("北京-北京", ((TextView) search.findViewById(R.id.city_tv)).getText().toString());
		search.search(null);
		assertEquals("请选择服务专长！", toast());

		search.selectType(null);
		Intent skillPick = nextStarted();
		FLGetSkillActivity groups = open(skillPick);
		ListView groupList = (ListView) groups.findViewById(R.id.xlistview);
		// Skill groups load asynchronously, and clicking before they arrive would hit nothing.
		assertTrue(waitFor(() -> groups.skillList.size() > 0));
		// Position 1 is the first item after the header row, in both the group and child lists.
		groupList.performItemClick(null, 1, 0);
		Intent childStep = nextStarted();
		FLGetSkillActivity children = open(childStep);
		ListView childList = (ListView) children.findViewById(R.id.xlistview);
		childList.performItemClick(null, 1, 0);
		result(groups, childStep, resultOf(children));
		search.onActivityResult(1, Activity.RESULT_OK, resultOf(groups));
		String skillName = ((TextView) search.findViewById(R.id.type_tv)).getText().toString();
		assertFalse(skillName.isEmpty());
		search.search(null);
		assertTrue(search.isFinishing());
		assertEquals("110100", resultOf(search).getStringExtra("city"));
		assertNotNull(resultOf(search).getStringExtra("skill"));

		FLPublicSearch again = Robolectric.buildActivity(FLPublicSearch.class).setup().get();
		// the history is loaded 500 ms after the screen opens
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertEquals(1, again.historyList.size());
		// A history entry is the city label, "+" and the skill name.
		assertEquals("北京-北京+" + skillName, again.historyList.get(0).get("search"));
		ListView history = (ListView) again.findViewById(R.id.history_listview);
		history.getAdapter().getView(0, null, history).findViewById(R.id.delete_tv).performClick();
		assertEquals(0, again.historyList.size());
		// Deleting the only entry leaves the search cache returning null rather than an empty
		// list.
		assertNull(SearchCache.create().getSearchList());
	}
}
