/*
 * Tests the question screen for the ls.cn channel. Its two tabs are AskListFragment instances held
 * in the activity's fragments list: index 0 for pending questions and index 1 for answered ones,
 * each filled from the server into its asks list. A row opens the chat with the question's ids and
 * the channel; a chat result for a qid moves that question from pending to the front of answered.
 * The subscribe action opens the settings with the channel's token.
 */
package com.renlalia.lawyerassistant.ui.ls.consult;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.app;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.clickRow;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.started;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.Ask;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskChatActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskSetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LSAskActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	/**
	 * Reads the fragment's asks list directly, so it reflects the tab's data and not the rows
	 * drawn.
	 */
	private static List<String> qids(AskListFragment tab) {
		List<String> qids = new ArrayList<String>();
		for (Ask ask : tab.asks) {
			qids.add(ask.getQid());
		}
		return qids;
	}

	/**
	 * Walks the view tree depth-first and collects only visible TextViews, so hidden count badges
	 * do not appear in the output.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void theTabsLoadWithUnreadCounts_aRowOpensTheChatAndAReplyMovesIt() throws Exception {
		Intent intent = new Intent(app(), LSAskActivity.class).putExtra("channel", "ls.cn");
		LSAskActivity ask = Robolectric.buildActivity(LSAskActivity.class, intent).setup().get();
		// Index 0 is the pending tab and index 1 the answered tab; the test depends on this order.
		AskListFragment pending = (AskListFragment) ask.fragments.get(0);
		AskListFragment answered = (AskListFragment) ask.fragments.get(1);
		waitUntil(() -> pending.asks.size() == 1 && answered.asks.size() == 1);
		assertEquals(Arrays.asList("9001"), qids(pending));
		assertEquals(Arrays.asList("9002"), qids(answered));
		assertEquals("ls-1001", LsScreens.server.last("getMyBookingAlert").get("authtoken"));
		List<String> tabs = new ArrayList<String>();
		texts(ask.findViewById(R.id.indicator), tabs);
		// Labels and counts alternate in tree order; the counts are 2 and 1 while each tab holds
		// one question, so the badge numbers are not the list sizes.
		assertEquals(Arrays.asList("全部问题", "2", "我的解答", "1"), tabs);

		// Row 0 opens the chat with the question's qid, the asker's toUid and the channel passed
		// through from the screen's extras.
		clickRow((ListView) pending.getView().findViewById(R.id.xlistview), 0);
		Intent chat = started(LSAskChatActivity.class);
		assertEquals("9001", chat.getStringExtra("qid"));
		assertEquals("3001", chat.getStringExtra("toUid"));
		assertEquals("ls.cn", chat.getStringExtra("channel"));

		// A chat result with qid 9001 removes it from pending and puts it before 9002 in answered.
		shadowOf(ask).receiveResult(chat, Activity.RESULT_OK, new Intent().putExtra("qid", "9001"));
		assertTrue(pending.asks.isEmpty());
		assertEquals(Arrays.asList("9001", "9002"), qids(answered));
	}

	@Test
	public void subscribeOpensTheSettingsWithTheChannelsToken() throws Exception {
		Intent intent = new Intent(app(), LSAskActivity.class).putExtra("channel", "ls.cn");
		LSAskActivity ask = Robolectric.buildActivity(LSAskActivity.class, intent).setup().get();
		// The title bar action opens the settings with the channel's token as the authtoken extra.
		ask.findViewById(R.id.title_bar_action_lt).performClick();
		Intent set = started(LSAskSetActivity.class);
		assertEquals("ls-1001", set.getStringExtra("authtoken"));
	}
}
