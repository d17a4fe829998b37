/*
 * Checks the three subscription screens against the lawyer data on the stub server. Each screen is
 * opened with the ls.cn channel and the ls-1001 token, and the settings screen must pass that
 * token on. Toggling a skill or clicking a city must change the count in the title and add or
 * remove the matching entry in the server's subscriptions array.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.app;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.clickRow;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.column;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.lawyer;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.rows;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** 订阅: the ask settings, the subscribed skills and the subscribed cities. */
@RunWith(RobolectricTestRunner.class)
public class LSAskSubscriptionTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	private static Intent with(Class<?> cls) {
		// Every screen here reads its channel and token from the intent, so each test builds the
		// intent this way.
		return new Intent(app(), cls).putExtra("channel", "ls.cn").putExtra("authtoken", "ls-1001");
	}

	private static boolean subscribed(String key, String value) {
		// Searches the compact JSON text of the subscriptions, e.g. key sid2 and value 202 look
		// for "sid2":"202", which matches only when both are strings in the same entry.
		return lawyer().optJSONArray("subscriptions").toString().contains("\"" + key + "\":\"" + value + "\"");
	}

	@Test
	public void theSettingsOpenSkillsAndCitiesWithTheToken() throws Exception {
		LSAskSetActivity set = Robolectric.buildActivity(LSAskSetActivity.class, with(LSAskSetActivity.class)).setup().get();
		set.findViewById(R.id.askset_skill_tv).performClick();
		// The skills and cities screens are started with the same token the settings screen was
		// given.
		assertEquals("ls-1001", started(LSAskSkillActivity.class).getStringExtra("authtoken"));
		set.findViewById(R.id.askset_city_tv).performClick();
		assertEquals("ls-1001", started(LSAskCityActivity.class).getStringExtra("authtoken"));
	}

	@Test
	public void skillsAreSubscribedAndUnsubscribedAtTheServer() throws Exception {
		LSAskSkillActivity skills = Robolectric.buildActivity(LSAskSkillActivity.class, with(LSAskSkillActivity.class)).setup().get();
		// The title shows the subscribed count, so it serves as the signal that loading has
		// finished.
		waitUntil(() -> text(skills, R.id.title_bar_title_tv).equals("我的专长(1)"));
		ListView dirs = (ListView) skills.findViewById(R.id.myskill_dirlist);
		ListView details = (ListView) skills.findViewById(R.id.myskill_detaillist);
		// Choosing the second category fills the detail list with its three skills, and their
		// toggles show which are subscribed.
		clickRow(dirs, 1);
		assertEquals(Arrays.asList("劳动合同", "工伤赔偿", "拖欠工资"), column(details, R.id.listitem_myskill_detail_tv));
		ToggleButton injury = (ToggleButton) rows(details).get(1).findViewById(R.id.listitem_myskill_detail_toggle);
		ToggleButton wages = (ToggleButton) rows(details).get(2).findViewById(R.id.listitem_myskill_detail_toggle);
		assertFalse(injury.isChecked());
		assertTrue(wages.isChecked());

		injury.performClick();
		waitUntil(() -> text(skills, R.id.title_bar_title_tv).equals("我的专长(2)"));
		// Turning a skill on raises the count to 2 and adds its sid2 entry on the server.
		assertTrue(subscribed("sid2", "202"));
		wages.performClick();
		waitUntil(() -> text(skills, R.id.title_bar_title_tv).equals("我的专长(1)"));
		// Turning the other skill off lowers the count back to 1 and removes 203.
		assertFalse(subscribed("sid2", "203"));
	}

	@Test
	public void aCityOfAProvinceIsUnsubscribedAndSubscribedAgain() throws Exception {
		LSAskCityActivity provinces = Robolectric.buildActivity(LSAskCityActivity.class, with(LSAskCityActivity.class)).setup().get();
		ListView list = (ListView) provinces.findViewById(R.id.xlistview);
		// Waits for both the count and more than three rows, so the province list is loaded before
		// 北京 is looked up.
		waitUntil(() -> text(provinces, R.id.title_bar_title_tv).equals("服务地区(1)") && rows(list).size() > 3);
		clickRow(list, column(list, R.id.listitem_city_tv).indexOf("北京"));
		// A province opens the same activity again, this time for its cities, so a second instance
		// is built from that intent.
		Intent toCities = started(LSAskCityActivity.class);
		LSAskCityActivity cities = Robolectric.buildActivity(LSAskCityActivity.class, toCities).setup().get();
		ListView cityList = (ListView) cities.findViewById(R.id.xlistview);
		waitUntil(() -> rows(cityList).size() == 1);
		assertEquals("服务地区(1)", text(cities, R.id.title_bar_title_tv));

		// Clicking the only city toggles it: off gives 0 and removes areacode 110100, and a second
		// click brings it back to 1.
		clickRow(cityList, 0);
		waitUntil(() -> text(cities, R.id.title_bar_title_tv).equals("服务地区(0)"));
		assertFalse(subscribed("areacode", "110100"));
		clickRow(cityList, 0);
		waitUntil(() -> text(cities, R.id.title_bar_title_tv).equals("服务地区(1)"));
		assertTrue(subscribed("areacode", "110100"));
	}
}
