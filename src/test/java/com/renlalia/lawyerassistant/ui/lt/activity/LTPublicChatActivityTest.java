/*
 * Tests the public consult chat screen and provides helpers reused by the one-to-one chat test.
 * tip waits for a text view to be filled, send types into the input and clicks send, and tapHead
 * clicks the head image on a row built by the chat adapter. The tests cover a follow-up reply, a
 * first answer with an empty text rejected, the gate on the asker's profile before answering, the
 * reply limit and the block while under audit.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.lt.LtTesting.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.lt.LtTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

/** 咨询详情 of a public consult: the thread, the reply rules, replies, the asker's profile. */
@RunWith(RobolectricTestRunner.class)
public class LTPublicChatActivityTest {

	static LTPublicChatActivity open(String qid, int messages) throws Exception {
		LTPublicChatActivity a = LtTesting.open(LTPublicChatActivity.class, new Intent().putExtra("qid", qid));
		assertTrue(waitFor(() -> a.chatList.size() == messages));
		return a;
	}

	static String tip(android.app.Activity a, int id) throws Exception {
		TextView tip = (TextView) a.findViewById(id);
		// The wait's result is ignored: an empty tip comes back as an empty string, and the
		// caller's assertion reports the mismatch.
		waitFor(() -> tip.getText().length() > 0);
		return tip.getText().toString();
	}

	static void send(android.app.Activity a, String text) {
		((EditText) a.findViewById(R.id.chat_input)).setText(text);
		a.findViewById(R.id.chat_send_btn).performClick();
	}

	static void tapHead(android.app.Activity a, com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter adapter, int i) {
		ListView list = (ListView) a.findViewById(R.id.chat_listview);
		// The row is built fresh from the adapter, and its head image carries the click handling
		// that opens the profile or shows the dialog.
		adapter.getView(i, null, list).findViewById(R.id.chat_item_userhead_img).performClick();
	}

	@Test
	public void repliesToAFollowUpAndFindsItOnReload() throws Exception {
		StubServer server = signedIn();
		LTPublicChatActivity a = open("3001", 3);
		assertEquals("三岁孩子一般随母亲生活，可在协议中约定探视。", a.chatList.get(1).getContent());
		assertEquals("如果男方收入更高呢？", a.chatList.get(2).getContent());
		// Thread 3001 already holds the lawyer's answer and a follow-up, so three replies remain.
		assertTrue(tip(a, R.id.chat_replycount_tv).contains("你还有3次回复该问题的机会"));

		send(a, "收入不是决定因素。");
		Map<String, String> reply = waitCall(server, "lawtime.user.consult.public.addask.reply");
		// For a follow-up reply, both aid and pid name the lawyer's answer, and addcontent carries
		// the text that was sent.
		assertEquals("a3001", reply.get("aid"));
		assertEquals("a3001", reply.get("pid"));
		assertEquals("收入不是决定因素。", reply.get("addcontent"));
		assertTrue(waitFor(() -> !a.chatList.get(3).isIssending()));
		// Once the reply is confirmed it is the asker's turn, so the no-reply rule is already
		// shown and is read without waiting.
		assertEquals("当事人对解答暂无疑问，不可连续回答", ((TextView) a.findViewById(R.id.chat_notreply_tv)).getText().toString());

		LTPublicChatActivity again = open("3001", 4);
		assertEquals("收入不是决定因素。", again.chatList.get(3).getContent());
		assertEquals("当事人对解答暂无疑问，不可连续回答", tip(again, R.id.chat_notreply_tv));
	}

	@Test
	public void answersANewConsultButNotWithAnEmptyText() throws Exception {
		StubServer server = signedIn();
		LTPublicChatActivity a = open("3101", 1);
		assertTrue(tip(a, R.id.chat_replycount_tv).contains("你还有4次回复该问题的机会"));
		tapHead(a, a.adapter, 0);
		assertEquals("回复咨询后才能查看用户信息!", dialogText());

		// Text that is only spaces counts as empty and is refused with a dialog.
		send(a, "  ");
		assertEquals("请填写要发送的内容！", dialogText());
		send(a, "可以先协商，协商不成再起诉。");
		assertEquals("3101", waitCall(server, "lawtime.user.consult.public.reply").get("qid"));
		assertTrue(waitFor(() -> !a.chatList.get(1).isIssending()));

		LTPublicChatActivity again = open("3101", 2);
		assertEquals("可以先协商，协商不成再起诉。", again.chatList.get(1).getContent());
		// Now that the lawyer has answered, the same head tap opens the asker's profile instead of
		// the dialog.
		tapHead(again, again.adapter, 0);
		Intent info = nextStarted();
		assertEquals(LTCustomerInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("5002", info.getStringExtra("uid"));
	}

	@Test
	public void noFifthReplyAndNoReplyWhileUnderAudit() throws Exception {
		signedIn();
		// Consult 3003's thread of nine messages has already used up the reply limit.
		LTPublicChatActivity a = open("3003", 9);
		assertEquals("最多只有4次回复该咨询的机会", tip(a, R.id.chat_notreply_tv));
		// At the limit the whole input bar is hidden, not just disabled.
		assertEquals(View.GONE, a.findViewById(R.id.chat_bottom_lay).getVisibility());

		StubServer server = signedInUnderAudit();
		LTPublicChatActivity audited = open("3101", 1);
		// The audit status is checked with the cloud token, unlike the lawtime calls.
		assertEquals("fl-1002", server.last("weilv.app.cloud.ifaudit.status").get("authtoken"));
		assertEquals("审核中的账号不能解答咨询，如有疑问请拨400-000-0000", tip(audited, R.id.chat_notreply_tv));
	}
}
