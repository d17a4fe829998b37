/*
 * Checks the live auction list, the history of won auctions and its empty state against the stub
 * server. The live list shows a per-row countdown that is watched until it drops. Opening a row
 * passes its qid and an isFinish flag to the info screen, and a result naming that qid removes the
 * row. The activity controller is kept so the countdown can be stopped at the end.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.clickRow;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.column;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.text;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LSAuctionActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	@Test
	public void listsLiveAuctionsWithATickingCountdown_andOpensOneAndMyAuctions() throws Exception {
		// Keeps the controller so the activity can be destroyed at the end of the test.
		ActivityController<LSAuctionActivity> controller = Robolectric.buildActivity(LSAuctionActivity.class).setup();
		LSAuctionActivity auctions = controller.get();
		ListView list = (ListView) auctions.findViewById(R.id.xlistview);
		waitUntil(() -> column(list, R.id.online_listitem_auction_name_tv).size() == 2);
		assertEquals(Arrays.asList("周先生", "吴女士"), column(list, R.id.online_listitem_auction_name_tv));
		String first = column(list, R.id.online_listitem_auction_time_tv).get(0);
		// The remaining time has a fixed mm:ss form after the label.
		assertTrue(first, first.matches("竞拍剩余时间：\\d\\d:\\d\\d"));
		waitUntil(() -> !column(list, R.id.online_listitem_auction_time_tv).get(0).equals(first));
		String later = column(list, R.id.online_listitem_auction_time_tv).get(0);
		// Fixed-width digits let a string comparison order the times, e.g. 04:59 sorts before
		// 05:00, so a smaller value means the count went down.
		assertTrue(later, later.matches("竞拍剩余时间：\\d\\d:\\d\\d") && later.compareTo(first) < 0);

		clickRow(list, 0);
		Intent info = started(LSAuctionInfoActivity.class);
		assertEquals("6001", info.getStringExtra("qid"));
		// The default passed is true, so this holds only if the extra was set to false for a live
		// auction.
		assertFalse(info.getBooleanExtra("isFinish", true));
		// a won auction leaves the list
		shadowOf(auctions).receiveResult(info, Activity.RESULT_OK, new Intent().putExtra("qid", "6001"));
		// Only the row whose qid came back in the result is removed, so 吴女士 remains.
		assertEquals(Arrays.asList("吴女士"), column(list, R.id.online_listitem_auction_name_tv));

		auctions.findViewById(R.id.title_bar_action_lt).performClick();
		started(LSAuctionHistoryActivity.class);
		controller.destroy(); // ends the countdown thread
	}

	@Test
	public void myAuctionsListsTheWonOnesAndOpensThemFinished() throws Exception {
		LSAuctionHistoryActivity history = Robolectric.buildActivity(LSAuctionHistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.xlistview);
		waitUntil(() -> column(list, R.id.online_listitem_auction_history_name_tv).size() == 1);
		assertEquals("郑先生", column(list, R.id.online_listitem_auction_history_name_tv).get(0));
		clickRow(list, 0);
		Intent info = started(LSAuctionInfoActivity.class);
		assertEquals("6003", info.getStringExtra("qid"));
		// Won auctions open with isFinish explicitly set to true, since the default given here is
		// false.
		assertTrue(info.getBooleanExtra("isFinish", false));
	}

	@Test
	public void myAuctionsWithoutAnyShowTheEmptyText() throws Exception {
		// History is built from auctions that have a winner, so removing those leaves the history
		// empty and shows its tip text.
		LsScreens.server.lscn.auctions.removeIf(a -> a.has("winner"));
		LSAuctionHistoryActivity history = Robolectric.buildActivity(LSAuctionHistoryActivity.class).setup().get();
		waitUntil(() -> text(history, R.id.load_tip_tv).equals("您当前还没有参加过竞拍！"));
	}
}
