/*
 * Robolectric tests for the urgent-question and one-to-one consult screens, each with three tabs:
 * open, answered and follow-up. Every tab's list is loaded from the stub server, and the tab's
 * position is sent as the request's item value. openRepliedFirst holds the AsyncTask work that
 * onCreate starts, so the first reply lands before any fragment has its view. It then brings the
 * screen up and checks the list still shows. select switches tabs through the indicator, and list
 * reads a tab fragment's list view. Each test also checks that returning to a tab does not reload
 * it, and that tapping a row opens a chat and drops the row's "新" mark.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.ui.fl.FlTesting.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.database.ReadCache;
import com.renlalia.lawyerassistant.ui.activity.TabPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FLConsultTabsTest {

	@Before
	public void setUp() throws Exception {
		signedIn("zhangming", "zm2014");
	}

	static ListView list(TabPagerActivity screen, int tab) {
		// fragments is indexed by tab position, and a fragment's getView stays null until it has
		// made its view, so call this only after the screen is visible and settled.
		return (ListView) screen.fragments.get(tab).getView().findViewById(R.id.xlistview);
	}

	static void select(TabPagerActivity screen, String tab) throws Exception {
		tap(screen.findViewById(R.id.indicator), tab);
		// Settling lets the tab's load and its reply finish before the caller reads the list or
		// the server's last request.
		settle();
	}

	/**
	 * Opens a tab screen so that the reply to a load its onCreate starts is handled before the
	 * tabs' fragments make their views, which the pager has them do only once the screen shows.
	 */
	static <T extends TabPagerActivity> T openRepliedFirst(Class<T> cls) throws Exception {
		PausedExecutorService requests = new PausedExecutorService();
		// With this executor in place, the AsyncTask work started during create only queues, and
		// runAll then runs it while the activity is merely created.
		ShadowPausedAsyncTask.overrideExecutor(requests);
		ActivityController<T> screen = Robolectric.buildActivity(cls, new Intent()).create();
		requests.runAll();
		// Restoring the default executor lets the loads that later tabs start run normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Idling the main looper delivers the held reply to the UI thread before any fragment view
		// exists.
		shadowOf(Looper.getMainLooper()).idle();
		// This is the precondition the helper exists for: if the first fragment already had its
		// view here, the early-reply case would not be exercised.
		assertNull(screen.get().fragments.get(0).getView());
		// Only the rest of the lifecycle makes the pager build the fragment views, and these must
		// pick up the reply that already arrived.
		screen.start().postCreate(null).resume().visible();
		settle();
		View first = screen.get().fragments.get(0).getView();
		// A visible list with the loading box gone shows the early reply was applied to the view
		// made later.
		assertEquals(View.VISIBLE, first.findViewById(R.id.xlistview).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.loadingStateBox).getVisibility());
		return screen.get();
	}

	@Test
	public void urgentTabsListOnceAndOpenThePublicChat() throws Exception {
		FLUrgenQuestionActivity screen = openRepliedFirst(FLUrgenQuestionActivity.class);
		String method = "lawyer.user.consult.recomment.list";
		// Tabs map to item values 0 to "2", 1 to "3" and 2 to "4"; the same mapping is checked
		// after each later select.
		assertEquals("2", server.last(method).get("item"));
		List<String> open = rows(list(screen, 0));
		assertEquals(4, open.size());
		assertTrue(open.get(0), open.get(0).contains("对方正在偷偷卖掉共同房产") && open.get(0).endsWith("新"));

		select(screen, "我的解答");
		assertEquals("3", server.last(method).get("item"));
		assertEquals(2, rows(list(screen, 1)).size());
		select(screen, "追问");
		assertEquals("4", server.last(method).get("item"));
		assertTrue(rows(list(screen, 2)).get(0).contains("误工费按什么标准算？"));
		select(screen, "未解答");
		assertEquals(4, rows(list(screen, 0)).size());
		// Three calls for three tabs: going back to the first tab reuses the rows loaded before
		// and asks the server nothing.
		assertEquals(3, calls(method));

		tapRow(list(screen, 0), 0);
		Intent chat = nextStarted();
		assertEquals(PublicChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("31006", chat.getStringExtra("qid"));
		assertTrue(chat.getBooleanExtra("isurgen", false));
		// Opening a row marks it read, so on redraw its text no longer ends with the "新" mark.
		assertFalse(rows(list(screen, 0)).get(0).endsWith("新"));
	}

	@Test
	public void oneToOneTabsListOnceAndOpenTheP2pChat() throws Exception {
		FLP2pActivity screen = openRepliedFirst(FLP2pActivity.class);
		String method = "lawyer.user.consult.p2p.list";
		List<String> open = rows(list(screen, 0));
		assertEquals(3, open.size());
		assertTrue(open.get(0), open.get(0).startsWith("江苏-南京") && open.get(0).contains("借条上没写还款日期还能要吗"));
		assertTrue(open.get(0).endsWith("新"));

		select(screen, "我的解答");
		List<String> answered = rows(list(screen, 1));
		assertEquals(2, answered.size());
		assertTrue(answered.get(1).contains("没有办理离婚登记前"));
		select(screen, "追问");
		assertEquals("4", server.last(method).get("item"));
		assertEquals(1, rows(list(screen, 2)).size());
		select(screen, "未解答");
		assertEquals(3, rows(list(screen, 0)).size());
		assertEquals(3, calls(method));

		// In this screen the row id passed to the chat is "repid", not "qid", and the read state
		// is stored in ReadCache under that id.
		tapRow(list(screen, 0), 0);
		Intent chat = nextStarted();
		assertEquals(P2pChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("70003", chat.getStringExtra("repid"));
		assertFalse(rows(list(screen, 0)).get(0).endsWith("新"));
		assertTrue(ReadCache.create().isFLP2pRead("70003"));
	}
}
