/*
 * Exercises the bookings list: the day's summary header, the rows and their unread mark, opening a
 * row's detail, showing an appeal that comes back from that detail, paging through pull refresh
 * and the load-more footer, and the empty text. open builds the activity and keeps its xlistview.
 * Tests that need other data change the lawyer record's bookings array before calling open, so the
 * stub server returns the changed list.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.clickRow;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.column;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.lawyer;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Lscn;

@RunWith(RobolectricTestRunner.class)
public class LSBookActivityTest {

	private LSBookActivity book;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	private void open() throws Exception {
		// Built without extras; setup() runs the lifecycle through resume, which starts the first
		// bookingList request.
		book = Robolectric.buildActivity(LSBookActivity.class).setup().get();
		list = (ListView) book.findViewById(R.id.xlistview);
	}

	@Test
	public void showsTodaysSummaryAndTheBookings_aRowOpensItsDetailAndAnAppealShowsOnIt() throws Exception {
		open();
		JSONObject today = Lscn.todayStats(lawyer());
		// The header must equal text assembled from the same todayStats values the stub computes,
		// so any change to its wording or spacing breaks this wait.
		waitUntil(() -> text(book, R.id.online_fargment_order_tag_tv).equals("今日新增预约客户：" + today.optString("newClients")
				+ "人    消费金币数量：" + today.optString("consumeCoins") + "个"));
		waitUntil(() -> list.getAdapter().getCount() > 2);
		// The second booking has no name to show and is listed as 匿名.
		assertEquals(Arrays.asList("王先生", "匿名", "刘女士"), column(list, R.id.online_listitem_order_name_tv));
		// Only the first booking is unread in the fixture, so only its row carries the 新 marker.
		assertEquals("新", column(list, R.id.online_listitem_order_new_tv).get(0));

		clickRow(list, 0);
		Intent detail = started(LSBookInfoActivity.class);
		assertEquals("5001", detail.getStringExtra("qid"));
		// The default passed to getBooleanExtra is true, so the check fails if the extra is
		// missing as well as if it is true.
		assertTrue(!detail.getBooleanExtra("hasAppeal", true));
		// an appeal made there comes back through the detail
		Intent appeal = new Intent().putExtra("sid", "5001").putExtra("appealid", "7100").putExtra("appealtime", "1700000000");
		shadowOf(book).receiveResult(detail, Activity.RESULT_OK, appeal);
		assertEquals("客服受理中", column(list, R.id.online_listitem_order_state_tv).get(0));
		assertTrue(column(list, R.id.online_listitem_order_time_tv).get(0).length() > 0);
	}

	@Test
	public void pullRefreshReplacesTheRowsAndLoadMoreAddsTheNextPage() throws Exception {
		JSONArray bookings = lawyer().getJSONArray("bookings");
		// Adds nine copies of booking 1 with qids 590 to 598 and decreasing inputTime, making 12
		// bookings; the test expects 10 on the first page and the remaining 2 on page 2.
		for (int i = 0; i < 9; i++) {
			bookings.put(new JSONObject(bookings.getJSONObject(1).toString()).put("qid", "59" + i).put("name", "客户" + i)
					.put("inputTime", String.valueOf(1600000000 - i)));
		}
		open();
		waitUntil(() -> column(list, R.id.online_listitem_order_name_tv).size() == 10);

		// A pull refresh must send a second bookingList request and still show 10 rows, so the
		// refresh replaces the list rather than appending to it.
		book.onRefresh(1, 1);
		waitUntil(() -> LsScreens.server.requests.stream().filter(r -> "bookingList".equals(r.get("_call"))).count() == 2);
		LsScreens.settle();
		assertEquals(10, column(list, R.id.online_listitem_order_name_tv).size());

		// the load-more bar is the list's footer
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitUntil(() -> column(list, R.id.online_listitem_order_name_tv).size() == 12);
		assertEquals("2", LsScreens.server.last("bookingList").get("page"));
	}

	@Test
	public void withoutBookingsTheEmptyTextShows() throws Exception {
		// An empty bookings array must produce the empty tip instead of a list.
		lawyer().put("bookings", new JSONArray());
		open();
		waitUntil(() -> text(book, R.id.load_tip_tv).equals("您目前还没有预约信息！"));
	}
}
