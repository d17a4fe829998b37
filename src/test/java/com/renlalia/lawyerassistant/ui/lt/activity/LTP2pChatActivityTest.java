/*
 * Tests the one-to-one chat screen. It loads a consult thread into chatList, shows how many
 * replies remain, and sends a first reply and a follow-up reply through different server calls. It
 * also refuses replies once the limit is reached or while the account is under audit. send,
 * tapHead and tip are shared with the public chat test, so both screens are driven the same way.
 * open waits until chatList reaches the given size, which is how each test states the thread
 * length it expects.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.lt.LtTesting.*;
import static com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivityTest.send;
import static com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivityTest.tapHead;
import static com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivityTest.tip;
import static org.junit.Assert.*;

import android.content.Intent;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.lt.LtTesting;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/** 咨询详情 of a one-to-one consult: first reply, reply to a follow-up, the asker's profile. */
@RunWith(RobolectricTestRunner.class)
public class LTP2pChatActivityTest {

	static LTP2pChatActivity open(String qid, int messages) throws Exception {
		LTP2pChatActivity a = LtTesting.open(LTP2pChatActivity.class, new Intent().putExtra("qid", qid));
		assertTrue(waitFor(() -> a.chatList.size() == messages));
		return a;
	}

	@Test
	public void firstReplyIsSentWithTheQuestionTime() throws Exception {
		StubServer server = signedIn();
		LTP2pChatActivity a = open("4001", 1);
		assertTrue(tip(a, R.id.chat_replycount_tv).contains("你还有4次回复该问题的机会"));
		// Before the lawyer has replied, tapping the asker's head shows a dialog instead of
		// opening the profile.
		tapHead(a, a.adapter, 0);
		assertEquals("回复咨询后才能查看用户信息!", dialogText());

		send(a, "可按合同约定的违约金索赔。");
		Map<String, String> reply = waitCall(server, "lawtime.user.consult.p2p.reply");
		assertEquals("r4001", reply.get("aid"));
		// The first reply carries the question's time in seconds.
		assertEquals("1765108000", reply.get("askTime"));
		// The sent message sits at index 1 while it is marked sending; the test waits for the
		// server's confirmation to clear that mark.
		assertTrue(waitFor(() -> !a.chatList.get(1).isIssending()));

		// Reopening reads the thread from the server again: two messages, the second from the
		// lawyer. The asker must follow up before the next reply.
		LTP2pChatActivity again = open("4001", 2);
		assertTrue(again.chatList.get(1).isSendByself());
		assertEquals("当事人对解答暂无疑问，不可连续回答", tip(again, R.id.chat_notreply_tv));
	}

	@Test
	public void repliesToAFollowUpAndOpensTheAskersProfile() throws Exception {
		StubServer server = signedIn();
		LTP2pChatActivity a = open("4002", 3);
		assertFalse(a.chatList.get(2).isSendByself());
		assertTrue(tip(a, R.id.chat_replycount_tv).contains("你还有3次回复该问题的机会"));
		tapHead(a, a.adapter, 0);
		Intent info = nextStarted();
		assertEquals("5001", info.getStringExtra("uid"));
		assertFalse(info.getBooleanExtra("ispublic", true));

		send(a, "继承要等父母过世后，时间不可控。");
		Map<String, String> reply = waitCall(server, "lawtime.user.consult.p2p.addask.reply");
		assertEquals("r4002", reply.get("pid"));
		// A follow-up reply also sends the area code along with the parent id.
		assertEquals("140100", reply.get("areacode"));
		assertTrue(waitFor(() -> !a.chatList.get(3).isIssending()));
		LTP2pChatActivity again = open("4002", 4);
		assertEquals("继承要等父母过世后，时间不可控。", again.chatList.get(3).getContent());
	}

	@Test
	public void noFifthReplyAndNoReplyWhileUnderAudit() throws Exception {
		StubServer server = signedIn();
		JSONObject q = server.lawtime.p2ps.get(1); // 4002: answered, then one follow-up
		// i runs from 2 to 7, adding six follow-ups: even i from the lawyer, odd i from the asker.
		// The lawyer ends with four replies and the thread with 9 messages. createtime grows with
		// i, which keeps them in order.
		for (int i = 2; i <= 7; i++) { // three more replies of the lawyer (2001) between the asker's
			q.getJSONArray("adds").put(new JSONObject().put("id", "g" + i).put("parentid", "r4002").put("addcontent", "追问" + i)
					.put("uid", i % 2 == 0 ? "2001" : "5001").put("createtime", String.valueOf(1765118800 + i)));
		}
		assertEquals("最多只有4次回复该咨询的机会", tip(open("4002", 9), R.id.chat_notreply_tv));

		server = signedInUnderAudit();
		// signedInUnderAudit starts a fresh server. The consult at index 3 is reassigned to the
		// audited lawyer's uid, so it counts as put to that lawyer.
		server.lawtime.p2ps.get(3).put("lawyer", "2004"); // 4004, put to kc_sun
		assertEquals("审核中的账号不能解答咨询，如有疑问请拨400-000-0000", tip(open("4004", 1), R.id.chat_notreply_tv));
	}
}
