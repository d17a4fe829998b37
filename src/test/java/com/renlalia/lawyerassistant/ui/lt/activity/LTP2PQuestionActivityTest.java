/*
 * Tests the one-to-one consult screen: a pager of three list fragments, each filled from the p2p
 * list call, where tapping a row starts the chat for that consult id. Each tab is checked only
 * after paging to it, and the last request is read to see which status that tab asked for.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.lt.LtTesting.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renlalia.lawyerassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 一对一咨询: the consults put to the lawyer, unanswered, answered, and their follow-ups. */
@RunWith(RobolectricTestRunner.class)
public class LTP2PQuestionActivityTest {

	@Test
	public void listsOneToOneConsultsAndOpensTheirThreads() throws Exception {
		StubServer server = signedIn();
		LTP2PQuestionActivity a = open(LTP2PQuestionActivity.class, new Intent());
		ListView open = list(a.fragments.get(0));
		waitRows(open, 1);
		// The first tab asks for status 0 and the second for status 1.
		assertEquals("0", server.last("lawtime.user.consult.p2p.list").get("status"));
		assertEquals("装修合同违约怎么索赔", rowText(open, 0, R.id.content_tv));
		// tapRow adds the pull header to the position, as a real tap would.
		tapRow(open, 0);
		Intent chat = nextStarted();
		assertEquals(LTP2pChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("4001", chat.getStringExtra("qid"));

		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		waitRows(list(a.fragments.get(1)), 2);
		assertEquals("1", server.last("lawtime.user.consult.p2p.list").get("status"));

		pager.setCurrentItem(2);
		ListView asks = list(a.fragments.get(2));
		waitRows(asks, 1);
		assertEquals("继承方式会不会更好？", rowText(asks, 0, R.id.content_tv));
		tapRow(asks, 0);
		assertEquals("4002", nextStarted().getStringExtra("qid"));
	}
}
