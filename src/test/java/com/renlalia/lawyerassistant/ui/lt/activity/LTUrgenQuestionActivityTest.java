/*
 * Runs the recommended-consult screen against the stub server with a signed-in account. It checks
 * the three pager pages: the unanswered list, the answered list and a third list, each filled once
 * shown. It also checks that rows start the chat screen with the right extras.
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

/** 推荐咨询: recommended consults not yet answered, answered, and the follow-ups. */
@RunWith(RobolectricTestRunner.class)
public class LTUrgenQuestionActivityTest {

	@Test
	public void listsRecommendedConsultsByAnswerState() throws Exception {
		StubServer server = signedIn();
		LTUrgenQuestionActivity a = open(LTUrgenQuestionActivity.class, new Intent());
		ListView open = list(a.fragments.get(0));
		waitRows(open, 7);
		// The first page asks with ansflag "0". After paging, the latest call carries "1", so both
		// pages use one request and differ only by that filter.
		assertEquals("0", server.last("lawtime.user.consult.recommend.list").get("ansflag"));
		tapRow(open, 0);
		Intent chat = nextStarted();
		assertEquals(LTPublicChatActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getBooleanExtra("isurgen", false));

		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		ListView answered = list(a.fragments.get(1));
		waitRows(answered, 2);
		assertEquals("1", server.last("lawtime.user.consult.recommend.list").get("ansflag"));
		assertEquals("朋友借钱不还怎么办", rowText(answered, 0, R.id.content_tv));
		tapRow(answered, 0);
		// An answered row passes its question id as qid, 3002 for the first one.
		assertEquals("3002", nextStarted().getStringExtra("qid"));

		pager.setCurrentItem(2);
		waitRows(list(a.fragments.get(2)), 5);
	}
}
