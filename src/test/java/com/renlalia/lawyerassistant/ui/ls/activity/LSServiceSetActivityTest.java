/*
 * Covers the LS service list and the form that adds an item. The list shows each item's place,
 * skill and switch state, and a toggle changes the item at the server and stays on after
 * reopening. An entry that cannot be parsed ends parsing. A new item needs an area and a skill
 * chosen through nested pickers. Robolectric launches no started activity by itself, so each
 * picker is built by hand, given its child's result with receiveResult, and its own result is then
 * handed to the form.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.app;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.clickRow;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.column;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.latestMessage;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.lawyer;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.rows;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.OnLineSkill;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LSServiceSetActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	private static ListView openList(Activity screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.xlistview);
		// The list fills only after the server answers, so callers get it once at least one row is
		// bound.
		waitUntil(() -> rows(list).size() > 0);
		return list;
	}

	private static ToggleButton toggle(ListView list, int row) {
		return (ToggleButton) rows(list).get(row).findViewById(R.id.online_listitem_serviceset_open_btn);
	}

	@Test
	public void listsTheItems_aToggleSwitchesItAtTheServerAndItStays() throws Exception {
		LSServiceSetActivity set = Robolectric.buildActivity(LSServiceSetActivity.class).setup().get();
		ListView list = openList(set);
		assertEquals(Arrays.asList("北京-北京市", "广东-广州市", "上海-上海市"), column(list, R.id.online_listitem_serviceset_place_tv));
		assertEquals(Arrays.asList("婚姻家庭", "合同纠纷", "刑事辩护"), column(list, R.id.online_listitem_serviceset_type_tv));
		// Item 0 is on, item 1 is off, and item 2 is under review, so it shows a tip in place of
		// its toggle.
		assertTrue(toggle(list, 0).isChecked());
		assertFalse(toggle(list, 1).isChecked());
		assertEquals(View.GONE, toggle(list, 2).getVisibility());
		assertEquals("审核中", text(rows(list).get(2), R.id.online_listitem_serviceset_tip_tv));

		// The click sends switch=on, and the stub sets that special's status to 1. A newly built
		// screen must show it checked, which proves the state comes from the server.
		toggle(list, 1).performClick();
		waitUntil(() -> toggle(list, 1).isChecked());
		assertEquals("on", LsScreens.server.last("specialSwitch").get("switch"));
		assertEquals("1", lawyer().getJSONArray("specials").getJSONObject(1).getString("status"));

		ListView again = openList(Robolectric.buildActivity(LSServiceSetActivity.class).setup().get());
		assertTrue(toggle(again, 1).isChecked());
	}

	@Test
	public void anEntryThatCannotBeReadEndsTheListAndTheListIsToldOfIt() throws Exception {
		LSServiceSetActivity set = Robolectric.buildActivity(LSServiceSetActivity.class).setup().get();
		ListView list = openList(set);
		// The second entry's special is a string, not an object, so parsing stops there and only
		// the first item is listed. Equal counts on the ListView and its adapter show the list was
		// told of the change.
		set.parseServices(new JSONArray("[{\"id\": \"1\", \"special\": {\"name\": \"婚姻家庭\"}}, {\"id\": \"2\", \"special\": \"2\"}]"));
		assertEquals(Arrays.asList("婚姻家庭"), column(list, R.id.online_listitem_serviceset_type_tv));
		assertEquals(list.getAdapter().getCount(), list.getCount());
	}

	@Test
	public void aNewItemNeedsCityAndSkillAndIsListedOnReturn() throws Exception {
		LSServiceSetActivity set = Robolectric.buildActivity(LSServiceSetActivity.class).setup().get();
		ListView list = openList(set);
		set.findViewById(R.id.title_bar_action_lt).performClick();
		Intent toNew = started(LSNewServiceActivity.class);
		LSNewServiceActivity add = Robolectric.buildActivity(LSNewServiceActivity.class, toNew).setup().get();
		// Adding with nothing chosen asks for the area first.
		add.findViewById(R.id.online_newservice_add_btn).performClick();
		assertEquals("请选择服务地区！", latestMessage());

		// area: a province, then its nested city (Robolectric keys request codes by intent, so the
		// pickers run before the form starts them)
		LSServiceCityActivity provinces = Robolectric.buildActivity(LSServiceCityActivity.class).setup().get();
		ListView provinceList = openList(provinces);
		assertEquals(Arrays.asList("北京", "广东", "上海"), column(provinceList, R.id.listitem_city_tv));
		// Province row 1 opens its cities; picking city row 1 finishes that picker, and its result
		// is passed through the province picker to the form as "province-city".
		clickRow(provinceList, 1);
		Intent toCities = started(LSServiceCityActivity.class);
		LSServiceCityActivity cities = Robolectric.buildActivity(LSServiceCityActivity.class, toCities).setup().get();
		clickRow(openList(cities), 1);
		assertTrue(cities.isFinishing());
		shadowOf(provinces).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		add.findViewById(R.id.online_newservice_area_lay).performClick();
		// started() takes the intent the form just sent, and the province picker's result is
		// delivered against it.
		shadowOf(add).receiveResult(started(LSServiceCityActivity.class), Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
		assertEquals("广东-深圳市", text(add, R.id.online_newservice_area_tv));
		add.findViewById(R.id.online_newservice_add_btn).performClick();
		assertEquals("请选择服务专长！", latestMessage());

		// skill: a skill with sub-skills opens them for a multiple choice
		LSServiceSkillActivity skills = Robolectric.buildActivity(LSServiceSkillActivity.class).setup().get();
		ListView skillList = openList(skills);
		skills.findViewById(R.id.title_bar_action_lt).performClick();
		// Saving with no row picked asks for a service type.
		assertEquals("请选择服务类型！", latestMessage());
		// a skill without sub-skills is a single choice at the top level
		LSServiceSkillActivity single = Robolectric.buildActivity(LSServiceSkillActivity.class).setup().get();
		// Row 1 has no sub-skills, so it is returned directly as the chosen skill.
		clickRow(openList(single), 1);
		single.findViewById(R.id.title_bar_action_lt).performClick();
		assertEquals("合同纠纷", ((OnLineSkill) shadowOf(single).getResultIntent().getSerializableExtra("skill")).getName());
		// Row 2 has sub-skills and opens them; choosing sub-skill 0 and saving goes back through
		// the top picker, and the form shows the pair with a trailing space.
		clickRow(skillList, 2);
		Intent toSubs = started(LSServiceSkillActivity.class);
		LSServiceSkillActivity subs = Robolectric.buildActivity(LSServiceSkillActivity.class, toSubs).setup().get();
		clickRow(openList(subs), 0);
		subs.findViewById(R.id.title_bar_action_lt).performClick();
		shadowOf(skills).receiveResult(toSubs, Activity.RESULT_OK, shadowOf(subs).getResultIntent());
		add.findViewById(R.id.online_newservice_type_lay).performClick();
		shadowOf(add).receiveResult(started(LSServiceSkillActivity.class), Activity.RESULT_OK, shadowOf(skills).getResultIntent());
		assertEquals("刑事辩护-取保候审 ", text(add, R.id.online_newservice_type_tv));

		add.findViewById(R.id.online_newservice_add_btn).performClick();
		waitUntil(add::isFinishing);
		// The create request carries the chosen city's area code and the sub-skill's code, and the
		// stub appends the item with status 0.
		assertEquals("440300", LsScreens.server.last("newSpecial").get("areacode"));
		assertEquals("301", LsScreens.server.last("newSpecial").get("specialsub"));
		JSONArray specials = lawyer().getJSONArray("specials");
		assertEquals("0", specials.getJSONObject(specials.length() - 1).getString("status"));

		// Handing the form's OK result back to the list screen must make it reload and show the
		// new area.
		shadowOf(set).receiveResult(toNew, Activity.RESULT_OK, null);
		waitUntil(() -> column(list, R.id.online_listitem_serviceset_place_tv).contains("广东-深圳市"));
	}
}
