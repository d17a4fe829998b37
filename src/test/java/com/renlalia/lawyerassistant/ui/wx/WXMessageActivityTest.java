/*
 * Drives the WX conversation list against the stub server. setUp saves an account, opens the
 * screen and waits for the three conversations the server starts with. Rows are read through the
 * adapter, skipping the refresh header at position 0 and the load-more footer at the end, so row i
 * is adapter position i + 1. The tests cover server order, refresh, paging from the cache, unread
 * counts cleared on tap, and a failed fetch that keeps the cached rows.
 */
package com.renlalia.lawyerassistant.ui.wx;

import static com.renlalia.lawyerassistant.AccountTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.ui.wx.activity.WXChatActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXInfoActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Weixin;

@RunWith(RobolectricTestRunner.class)
public class WXMessageActivityTest {
	private Weixin server;
	private ActivityController<WXMessageActivity> controller;
	private WXMessageActivity list;
	private ListView listView;

	@Before
	public void setUp() throws Exception {
		server = WXTesting.fresh();
		WXTesting.savedAccount(server);
		controller = Robolectric.buildActivity(WXMessageActivity.class).setup();
		list = controller.get();
		listView = list.findViewById(R.id.xlistview);
		assertTrue(waitFor(() -> rows() == 3));
	}

	/** Conversation rows, without the list's refresh header and load-more footer. */
	private int rows() {
		// The 2 taken off are the header and the footer, which the adapter counts as well.
		return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount() - 2;
	}

	/** The texts of row i (0-based): nick, time, preview, unread count (or "" when hidden). */
	private String row(int i) {
		View v = listView.getAdapter().getView(i + 1, null, listView);
		TextView count = v.findViewById(R.id.new_count);
		// The unread count reads as "" when its view is hidden, and the time only as whether it
		// has text, so the strings do not depend on the clock.
		return ((TextView) v.findViewById(R.id.username_tv)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.content_tv)).getText() + "|"
				+ (count.getVisibility() == View.VISIBLE ? count.getText() : "") + "|"
				+ (((TextView) v.findViewById(R.id.time_tv)).getText().length() > 0);
	}

	private boolean headAsked(String fakeId) {
		// The request log is walked under the server's lock, as head-image fetches may still be
		// recording requests.
		synchronized (server) {
			for (java.util.Map<String, String> r : server.requests) {
				if ("/misc/getheadimg".equals(r.get("_call")) && fakeId.equals(r.get("fakeid"))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void conversationsFromTheServerNewestFirst() throws Exception {
		assertEquals("公众号消息", ((TextView) list.findViewById(R.id.title_bar_title_tv)).getText().toString());
		assertEquals("李强|合同对方违约了，怎么起诉？|1|true", row(0));
		// An image message previews as [图片], and 王小丽's two unread messages show as 2.
		assertEquals("王小丽|[图片]|2|true", row(1));
		assertEquals("陈静|谢谢律师，问题解决了|1|true", row(2));
		// each row's avatar is the fan's head image
		assertTrue(waitFor(() -> headAsked("5000003")));
		// the account's avatar (its fake_id saved from the list) shows in the title bar's action slot
		View action = list.findViewById(R.id.title_bar_action_lt);
		assertTrue(waitFor(() -> action.getVisibility() == View.VISIBLE));
		// The account's fake id is saved from the list fetch.
		assertEquals("3000001", UserSession.getWxUser(list).getFake_id());

		// the title action opens the account page; a logout there closes the list
		action.performClick();
		Intent info = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(WXInfoActivity.class.getName(), info.getComponent().getClassName());
		shadowOf(list).receiveResult(info, Activity.RESULT_OK, null);
		// A RESULT_OK back from the account page, as a logout gives, closes the list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void refreshFetchesAgain() throws Exception {
		server.receive(WXTesting.USER, "5000009", "赵六", "律师在吗");
		list.onRefresh(1, 1);
		assertTrue(waitFor(() -> rows() == 4));
		// The new fan's message is the newest, so it heads the list, and the refresh is the second
		// message call.
		assertEquals("赵六|律师在吗|1|true", row(0));
		assertEquals(2, server.count("/cgi-bin/message"));
	}

	@Test
	public void loadMorePagesTheCache() throws Exception {
		for (int i = 0; i < 9; i++) {
			server.receive(WXTesting.USER, "600000" + i, "粉丝" + i, "问题" + i);
		}
		list.onRefresh(1, 1);
		// Nine new fans plus the first three make 12 conversations, of which the first page shows
		// 10.
		assertTrue(waitFor(() -> rows() == 10));
		ListAdapter adapter = listView.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, listView).performClick();
		// Tapping the footer adds the last 2 at once, without a wait, as they come from the cache.
		assertEquals(12, rows());
		// 陈静, the oldest, ends the list at row 11.
		assertEquals("陈静|谢谢律师，问题解决了|1|true", row(11));
	}

	@Test
	public void tapOpensTheChatAndClearsItsCount() throws Exception {
		assertEquals(4, WXMessageCache.create().getUnReakCount(WXTesting.USER));
		// Position 2 counts the header, so this taps row 1, 王小丽.
		listView.performItemClick(listView.getChildAt(2), 2, 0);
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(WXChatActivity.class.getName(), chat.getComponent().getClassName());
		WXFans fans = (WXFans) chat.getSerializableExtra("fans");
		assertEquals("5000001", fans.getFake_id());
		assertEquals("王小丽", fans.getNick_name());
		assertEquals("王小丽|[图片]||true", row(1));
		// Her 2 unread messages are cleared in the cache and on the row, leaving 4 - 2 = 2.
		assertEquals(2, WXMessageCache.create().getUnReakCount(WXTesting.USER));
	}

	@Test
	public void aFailedFetchStillShowsTheCache() throws Exception {
		// the token expired and the saved password no longer logs in
		WXTesting.savedAccount(server, WXTesting.USER, "changed-password-md5");
		server.byName(WXTesting.USER).put("token", "renewed-elsewhere");
		// A second screen is opened on the same cache; its failed fetch still lists the 3 rows the
		// first one stored.
		listView = Robolectric.buildActivity(WXMessageActivity.class).setup().get().findViewById(R.id.xlistview);
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("您的身份验证已过期，请重新登录...", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows());
	}
}
