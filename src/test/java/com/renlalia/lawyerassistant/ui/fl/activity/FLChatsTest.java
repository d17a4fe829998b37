/*
 * Tests the FL consult chat screens and the asker's info screen against the stub server. Public
 * threads open by "qid" and one-to-one threads by "repid". Their rows are read through FlTesting,
 * and each reply is checked both in the list and in the request the server recorded. The account's
 * audit state decides whether the reply bar or a tip shows and whether tapping an asker's head
 * opens their info. On the info screen, a call goes through a choice screen started for a result
 * before the call intent is sent.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.photoShown;
import static com.renlalia.lawyerassistant.ui.fl.FlTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FLChatsTest {

	static Intent publicChat(String qid) {
		return new Intent().putExtra("qid", qid);
	}

	static ListView thread(Activity chat) {
		return (ListView) chat.findViewById(R.id.chat_listview);
	}

	static void send(Activity chat, String text) throws Exception {
		((EditText) chat.findViewById(R.id.chat_input)).setText(text);
		chat.findViewById(R.id.chat_send_btn).performClick();
	}

	static void tapHead(ListView thread, int i) {
		// Taps the head image on item i's row; header rows are counted as in row().
		row(thread, i).findViewById(R.id.chat_item_userhead_img).performClick();
	}

	@Test
	public void publicThreadLoadsInOrderAndKeepsASentReply() throws Exception {
		signedIn("zhangming", "zm2014");
		PublicChatActivity chat = open(PublicChatActivity.class, publicChat("30036"));
		// Opening the screen first checks the audit status with the signed-in account's findlaw
		// token.
		assertEquals("fl-1001", server.last("weilv.app.cloud.ifaudit.status").get("authtoken"));
		List<String> rows = rows(thread(chat));
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).contains("对方出轨"));
		assertTrue(rows.get(1).contains("分居满两年"));
		assertTrue(rows.get(2).contains("分居的证据具体指哪些？"));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom_lay).getVisibility());

		// Empty text is refused with a dialog and adds no row; the next send is the first that
		// does.
		send(chat, "");
		assertTrue(dialog().contains("请输入回复内容！"));
		send(chat, "婚姻登记记录、租房合同都可以。");
		// The reply shows at once as row 3 and carries the sending mark until the server answers.
		assertEquals(4, rows(thread(chat)).size());
		assertTrue(rows(thread(chat)).get(3).contains("婚姻登记记录"));
		assertEquals(View.VISIBLE, row(thread(chat), 3).findViewById(R.id.chat_item_sending_img).getVisibility());
		// Once settle returns, the reply has been answered, so the sending mark is gone.
		settle();
		assertEquals(View.GONE, row(thread(chat), 3).findViewById(R.id.chat_item_sending_img).getVisibility());
		Map<String, String> reply = server.last("lawyer.user.consult.public.reply");
		assertEquals("30036", reply.get("qid"));
		// "leoid" is the asker's id taken from the thread, the same uid that the head tap passes
		// on below.
		assertEquals("5006", reply.get("leoid"));
		assertEquals("婚姻登记记录、租房合同都可以。", reply.get("content"));

		tapHead(thread(chat), 0);
		Intent info = nextStarted();
		assertEquals(FLCustomerInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("5006", info.getStringExtra("uid"));

		// the asker follows the first answer up after the reply: the thread goes by time, not by answer
		server.findlaw.consult("30036").getJSONArray("answers").getJSONObject(0).getJSONArray("addasks").put(new JSONObject()
				.put("addcontent", "租房合同要原件吗？").put("createtime", String.valueOf(System.currentTimeMillis() / 1000 + 60)));
		rows = rows(thread(open(PublicChatActivity.class, publicChat("30036"))));
		assertEquals(5, rows.size());
		assertTrue(rows.get(3).contains("婚姻登记记录"));
		assertTrue(rows.get(4).contains("租房合同要原件吗？"));
	}

	@Test
	public void auditRemovedAndErrorStates() throws Exception {
		StubServer server = signedIn("chenjing", "cj2014");
		PublicChatActivity chat = open(PublicChatActivity.class, publicChat("30001"));
		assertEquals(1, rows(thread(chat)).size());
		TextView tip = (TextView) chat.findViewById(R.id.chat_notreply_tv);
		// This account is under audit, so the tip replaces the reply bar and a head tap only shows
		// a toast.
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertTrue(tip.getText().toString().startsWith("审核中的账号不能解答咨询"));
		assertNotEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom_lay).getVisibility());
		tapHead(thread(chat), 0);
		assertEquals("回复咨询后才能查看用户信息!", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		chat = open(PublicChatActivity.class, publicChat("30032"));
		// For a consult the server reports as removed, the message appears in the loading box.
		assertTrue(texts(chat.findViewById(R.id.loadingStateBox)).contains("该咨询已被屏蔽或删除！"));

		// Without this method the list request fails and the retry button shows; putting it back
		// before the tap lets the retry load the thread.
		StubServer.Method talking = server.apiMethods.remove("lawyer.user.consult.public.talkingList.qid");
		chat = open(PublicChatActivity.class, publicChat("30001"));
		View retry = chat.findViewById(R.id.retry_btn);
		assertEquals(View.VISIBLE, retry.getVisibility());
		server.apiMethods.put("lawyer.user.consult.public.talkingList.qid", talking);
		retry.performClick();
		settle();
		assertEquals(1, rows(thread(chat)).size());
		assertEquals(View.VISIBLE, thread(chat).getVisibility());
	}

	@Test
	public void oneToOneThreadTakesAReplyAndOpensTheAsker() throws Exception {
		signedIn("zhangming", "zm2014");
		Intent intent = new Intent().putExtra("repid", "70005");
		P2pChatActivity chat = open(P2pChatActivity.class, intent);
		List<String> rows = rows(thread(chat));
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).contains("伤残鉴定"));
		assertTrue(rows.get(2).contains("鉴定费用由谁承担？"));
		send(chat, "");
		// The one-to-one screen refuses empty text with a toast rather than a dialog.
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		send(chat, "一般由申请方先行垫付。");
		settle();
		assertEquals("70005", server.last("lawyer.user.consult.p2p.reply").get("repid"));
		assertEquals("5005", server.last("lawyer.user.consult.p2p.reply").get("leoid"));
		// Reopening loads the thread from the server, which shows the reply was stored there.
		rows = rows(thread(open(P2pChatActivity.class, intent)));
		assertEquals(4, rows.size());
		assertTrue(rows.get(3).contains("一般由申请方先行垫付。"));

		tapHead(thread(chat), 0);
		Intent info = nextStarted();
		assertEquals("5005", info.getStringExtra("uid"));
		// The default is true, so false here means the one-to-one screen sets "ispublic" to false.
		assertFalse(info.getBooleanExtra("ispublic", true));

		// once the account is under audit again, the tip replaces the reply bar
		server.accounts.byToken("fl-1001").getJSONObject("audit").put("findlaw", "0");
		chat = open(P2pChatActivity.class, intent);
		assertEquals(4, rows(thread(chat)).size());
		assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_notreply_tv).getVisibility());
		assertNotEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom_lay).getVisibility());
	}

	@Test
	public void customerInfoShowsTheAskerAndCallsTheNumber() throws Exception {
		signedIn("zhangming", "zm2014");
		Intent intent = new Intent().putExtra("uid", "5001").putExtra("ispublic", true);
		FLCustomerInfoActivity info = open(FLCustomerInfoActivity.class, intent);
		assertEquals("5001", server.last("lawyer.resource.findlaw.user.info.byuid").get("uid"));
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("详细信息") && shown.contains("王伟") && shown.contains("广东-广州")
				&& shown.contains("13600000001"));
		ImageView avatar = (ImageView) info.findViewById(R.id.customerinfo_head_img);
		// The avatar loads asynchronously, so the test polls for it.
		assertTrue("avatar shown", waitFor(() -> photoShown(avatar)));
		info.onCall(null);
		Intent menu = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(SelectPicPopupWindow.class.getName(), menu.getComponent().getClassName());
		// Choosing item 0 in the menu leads to a call intent for the asker's number.
		shadowOf(info).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("id", 0));
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000001", call.getDataString());

		// This asker's number is rejected, so the same choice shows a toast instead of placing a
		// call.
		info = open(FLCustomerInfoActivity.class, new Intent().putExtra("uid", "5004"));
		info.onCall(null);
		menu = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("id", 0));
		assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
	}
}
