/*
 * Exercises the findlaw skill and city pickers with a signed-in account. The shared helpers open
 * each picker, its lists are read as bound rows, and taps are checked through the picker's result
 * intent. The skill picker starts from skills saved in preferences and caches the server's groups,
 * so a second picker sends no new request. The city picker locates the phone by its number or by a
 * location fix, lists hot and indexed cities, and offers a search popup. Answers come back after
 * the click, so the tests idle the looper and wait before reading views.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.ui.fl.FlTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FLPickersTest {

	@Before
	public void setUp() throws Exception {
		signedIn("zhangming", "zm2014");
	}

	/** The grid of skill group g, bound as the list shows it. */
	static GridView grid(ListView list, int g) {
		return (GridView) row(list, g).findViewById(R.id.gv_speciality);
	}

	static boolean ticked(GridView grid, int cell) {
		// A cell counts as ticked when a newly bound view shows the selector image; binding with a
		// null convert view reads the adapter's current state instead of a recycled view.
		return grid.getAdapter().getView(cell, null, grid).findViewById(R.id.iv_selector).getVisibility() == View.VISIBLE;
	}

	@Test
	public void skillPickerTicksSelectsAllAndReturnsTheChoice() throws Exception {
		// The saved skill 102 must show ticked as cell 1 of the first group, while cell 0 stays
		// unticked.
		PrefsUtils.saveSelectedSkills(RuntimeEnvironment.getApplication(), "102");
		FLGetSkillActivityV2 picker = open(FLGetSkillActivityV2.class, new Intent());
		ListView list = (ListView) picker.findViewById(R.id.xlistview);
		List<String> groups = rows(list);
		assertEquals(6, groups.size());
		assertEquals("婚姻家庭", groups.get(0));
		assertEquals("交通事故", groups.get(5));
		assertFalse(ticked(grid(list, 0), 0));
		assertTrue(ticked(grid(list, 0), 1));

		GridView marriage = grid(list, 0);
		// Ticking cell 0 adds it to the choice, so saving returns "101,102" with OK and a success
		// toast.
		marriage.performItemClick(marriage.getAdapter().getView(0, null, marriage), 0, 0);
		assertTrue(ticked(grid(list, 0), 0));
		picker.findViewById(R.id.tv_save).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("101,102", shadowOf(picker).getResultIntent().getStringExtra("skill"));

		// cached: a second picker asks the server nothing
		picker = open(FLGetSkillActivityV2.class, new Intent());
		// There is still one sort-list request after two pickers, so the second picker read the
		// cache.
		assertEquals(1, calls("lawyer.resource.consult.sort.list"));
		TextView action = (TextView) picker.findViewById(R.id.title_bar_action_tv);
		assertEquals("全选", action.getText().toString());
		// Select all switches the label to its cancel text, greys it and ticks every group's
		// cells, here group 5 cell 1. A second tap clears them all, so saving with nothing chosen
		// shows the please-choose toast and keeps the picker open.
		picker.findViewById(R.id.title_bar_action_lt).performClick();
		assertEquals("取消全选", action.getText().toString());
		assertEquals(picker.getResources().getColor(R.color.gray_bg), action.getCurrentTextColor());
		list = (ListView) picker.findViewById(R.id.xlistview);
		assertTrue(ticked(grid(list, 5), 1));
		picker.findViewById(R.id.title_bar_action_lt).performClick();
		assertEquals("全选", action.getText().toString());
		assertFalse(ticked(grid(list, 0), 1));
		picker.findViewById(R.id.tv_save).performClick();
		assertEquals("请选择专长", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void cityPickerOffersLocatedHotAndIndexedCities() throws Exception {
		FLGetCityActivityV2 picker = open(FLGetCityActivityV2.class, new Intent());
		// The locate request is sent after a delay, so one second of looper time runs before the
		// wait; with no location fix, the request carries the account's phone number.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(waitFor(() -> server.last("findlaw.user.gps.mobile") != null));
		settle();
		assertEquals("13812345678", server.last("findlaw.user.gps.mobile").get("mobile"));
		TextView located = (TextView) picker.findViewById(R.id.location_name);
		assertEquals("北京", located.getText().toString());
		GridView hot = (GridView) picker.findViewById(R.id.hotcity_griview);
		assertEquals(9, hot.getAdapter().getCount());
		// a row reused for another position shows that position's city
		assertEquals("广州", ((TextView) hot.getAdapter().getView(2, hot.getAdapter().getView(0, null, hot), hot)).getText().toString());
		ListView list = (ListView) picker.findViewById(R.id.cursorindex_list);
		List<String> cities = rows(list);
		assertEquals(14, cities.size());
		assertTrue(cities.toString(), cities.get(0).contains("北京") && cities.get(13).contains("珠海"));

		// A tap on the located city, on a hot city or on an indexed row each replaces the id and
		// city in the result intent, and the picker stays open for the next tap.
		located.performClick();
		assertEquals("110100", shadowOf(picker).getResultIntent().getStringExtra("id"));
		assertEquals("北京", shadowOf(picker).getResultIntent().getStringExtra("city"));
		hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 2);
		assertEquals("170200", shadowOf(picker).getResultIntent().getStringExtra("id"));
		tapRow(list, 13);
		assertEquals("珠海", shadowOf(picker).getResultIntent().getStringExtra("city"));
		assertEquals("170400", shadowOf(picker).getResultIntent().getStringExtra("id"));

		// a fix of the phone's position wins over its number; the area list now comes from the cache
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(31.2);
		at.setLongitude(121.5);
		// Granting both location permissions, enabling GPS and setting a last known fix lets the
		// picker find a position, which it must send as "lat,lng".
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
		picker = open(FLGetCityActivityV2.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(waitFor(() -> "31.2,121.5".equals(server.last("findlaw.user.gps.mobile").get("location"))));
		settle();
		assertEquals("上海", ((TextView) picker.findViewById(R.id.location_name)).getText().toString());
		// In this test the area list was still requested only once, so the second picker built its
		// 14 rows from the cache.
		assertEquals(1, calls("lawyer.resource.area.list"));
		assertEquals(14, rows((ListView) picker.findViewById(R.id.cursorindex_list)).size());

		// the search popup: a pinyin or name prefix lists the cities, a tap returns one
		picker.findViewById(R.id.search).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup != null && popup.isShowing());
		ListView found = (ListView) popup.getContentView().findViewById(R.id.search_listview);
		((EditText) popup.getContentView().findViewById(R.id.search_input)).setText("Zh");
		assertEquals(Arrays.asList("珠海"), rows(found));
		((EditText) popup.getContentView().findViewById(R.id.search_input)).setText("广");
		assertEquals(Arrays.asList("广州"), rows(found));
		// Tapping a found city closes the popup, returns that city's id and finishes the picker.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertFalse(popup.isShowing());
		assertEquals("170200", shadowOf(picker).getResultIntent().getStringExtra("id"));
		assertTrue(picker.isFinishing());
	}
}
