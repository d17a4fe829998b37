/*
 * Checks the home tile of the WX feature. With a saved account, the screen starts WXNewMsgService,
 * shows a badge that sums the unread counts kept in WXMessageCache and hides it at zero, and the
 * tile opens the message list. Without an account, no service starts and the tile opens login. A
 * last test reaches this screen from the main channel list.
 */
package com.renlalia.lawyerassistant.ui.wx;

import static com.renlalia.lawyerassistant.AccountTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.AccountTesting;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.ChannelInfo;
import com.renlalia.lawyerassistant.ui.activity.TinyLawMainActivity;
import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.service.WXNewMsgService;
import com.renlalia.lawyerassistant.ui.wx.activity.LMMainActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXLoginActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXMessageActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXMsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Weixin;

@RunWith(RobolectricTestRunner.class)
public class LMMainActivityTest {
	private Weixin server;

	@Before
	public void setUp() throws Exception {
		// Each test starts from emptied statics, cache and session, so counts and accounts never
		// carry over from an earlier test.
		server = WXTesting.fresh();
	}

	@Test
	public void badgeSumsUnreadCountsAndTileOpensTheList() throws Exception {
		WXTesting.savedAccount(server);
		LMMainActivity main = Robolectric.buildActivity(LMMainActivity.class).setup().get();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WXNewMsgService.class.getName(), service.getComponent().getClassName());
		TextView badge = main.findViewById(R.id.wx_new_count_tv);
		// Nothing has been fetched yet, so the cache holds no unread messages and the badge starts
		// hidden.
		assertEquals(View.GONE, badge.getVisibility());

		// the list fetch (login, list screen or poller) fills the cache: 王小丽 2, 李强 1, 陈静 1
		WXMsgDialog.getInstance().requestMessages();
		// The fetch runs in the background, so the badge is awaited; the sum is 2 + 1 + 1 = 4.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("4", badge.getText().toString());
		// all read: hidden
		for (String fan : new String[] {"5000001", "5000002", "5000003"}) {
			WXMessageCache.create().setReak(WXTesting.USER, fan);
		}
		// Once every fan is marked read in the cache, the recount gives zero, and the badge is
		// hidden right after it with no wait.
		WXMsgDialog.getInstance().refreshUnreadCount();
		assertEquals(View.GONE, badge.getVisibility());

		main.findViewById(R.id.function_wx_lay).performClick();
		assertEquals(WXMessageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAccountTheTileOpensLogin() throws Exception {
		LMMainActivity main = Robolectric.buildActivity(LMMainActivity.class).setup().get();
		// With no saved account, no message poller is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		main.findViewById(R.id.function_wx_lay).performClick();
		assertEquals(WXLoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMainScreensLawmarkeRowOpensIt() throws Exception {
		AccountTesting.signIn(StubServer.start(), "zhangming", "zm2014");
		TinyLawMainActivity home = Robolectric.buildActivity(TinyLawMainActivity.class).setup().get();
		ListView rows = home.findViewById(R.id.lv_service_type);
		// The channel rows come from the server, so the adapter is awaited before it is searched
		// by name.
		assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Matching on the channel name rather than a position keeps the test working whatever
			// order the server sends.
			if ("lawmarke".equals(((ChannelInfo) rows.getAdapter().getItem(i)).getName())) {
				rows.performItemClick(null, i, i);
			}
		}
		assertEquals(LMMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
