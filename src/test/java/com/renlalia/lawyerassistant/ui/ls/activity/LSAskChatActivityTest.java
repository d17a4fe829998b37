/*
 * Opens the chat screen on a question and checks it against the stub server's question data. The
 * thread is loaded with the ls token, the question is marked read for uid 1001, and a sent reply
 * is appended to the server dialogue and returned as the activity result. Earlier replies by the
 * lawyer are shown as the lawyer's own messages.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import static com.renlalia.lawyerassistant.ui.ls.LsScreens.app;
import static com.renlalia.lawyerassistant.ui.ls.LsScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.ls.LsScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LSAskChatActivityTest {

	@Before
	public void setUp() throws Exception {
		LsScreens.start();
	}

	/**
	 * Builds the chat screen with the question id, the other party's uid and the ls.cn channel.
	 */
	private static LSAskChatActivity open(String qid, String toUid) {
		Intent intent = new Intent(app(), LSAskChatActivity.class).putExtra("qid", qid).putExtra("toUid", toUid)
				.putExtra("channel", "ls.cn");
		return Robolectric.buildActivity(LSAskChatActivity.class, intent).setup().get();
	}

	private static JSONObject question(String qid) {
		// Finds the question on the server by qid; findFirst().get() throws if no question has
		// that id.
		return LsScreens.server.lscn.questions.stream().filter(q -> qid.equals(q.optString("qid"))).findFirst().get();
	}

	@Test
	public void loadsTheThreadWithTheToken_marksItReadAndSendsAReply() throws Exception {
		LSAskChatActivity chat = open("9001", "3001");
		// Two items: the question itself and its reply, loaded from getDialogue.
		waitUntil(() -> chat.chatAdapter.getCount() == 2);
		assertEquals("ls-1001", LsScreens.server.last("getDialogue").get("authtoken"));
		assertEquals("公司拖欠工资三个月，怎么办？", ((Chat) chat.chatAdapter.getItem(0)).getContent());
		// Reading the thread must set the unread count stored for uid 1001 to zero on the server.
		waitUntil(() -> question("9001").optJSONObject("unread").optInt("1001") == 0);

		((EditText) chat.findViewById(R.id.chat_input)).setText("可以申请劳动仲裁。");
		chat.findViewById(R.id.chat_send_btn).performClick();
		// Sending a reply sets RESULT_OK and an intent with the qid, so the caller can refresh
		// that question.
		waitUntil(() -> shadowOf(chat).getResultCode() == Activity.RESULT_OK);
		assertEquals("9001", shadowOf(chat).getResultIntent().getStringExtra("qid"));
		JSONArray dialogue = question("9001").getJSONArray("dialogue");
		JSONObject sent = dialogue.getJSONObject(dialogue.length() - 1);
		assertEquals("1001", sent.getString("fromUid"));
		// The newest dialogue entry must come from the lawyer and carry the typed text in its
		// voice field.
		assertEquals("可以申请劳动仲裁。", sent.getString("voice"));
	}

	@Test
	public void theLawyersEarlierRepliesShowAsHisOwn() throws Exception {
		LSAskChatActivity chat = open("9002", "3002");
		// Of three items, the middle one was sent by uid 1001 and shows as the user's own, while
		// the last one does not.
		waitUntil(() -> chat.chatAdapter.getCount() == 3);
		assertTrue(((Chat) chat.chatAdapter.getItem(1)).isSendByself());
		assertFalse(((Chat) chat.chatAdapter.getItem(2)).isSendByself());
	}
}
