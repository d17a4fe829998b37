/*
 * Opens the one-to-one chat screen with a fan and checks how messages are shown and sent. Each
 * test builds the screen from a WXFans extra, waits until the list holds the expected rows, then
 * reads rows through the adapter. describe() reduces a row to direction, time-label visibility and
 * text, so one string compares all three. The account and fake id saved in setUp supply the
 * account's own head image and its side of the chat.
 */
package com.renlalia.lawyerassistant.ui.wx;

import static com.renlalia.lawyerassistant.AccountTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.emodel.WXHttpState;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.ui.activity.SmoothImageActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXChatActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXContantInfoActivity;
import com.renlalia.lawyerassistant.ui.wx.adapter.MessageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Weixin;

@RunWith(RobolectricTestRunner.class)
public class WXChatActivityTest {
	private Weixin server;

	@Before
	public void setUp() throws Exception {
		server = WXTesting.fresh();
		WXTesting.savedAccount(server);
		// the account's fake_id, as the message list saves it
		UserSession.saveFakeId("3000001", RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the chat for one fan from only its fake id and nick. It fails the test unless the
	 * conversation reaches the given row count.
	 */
	private WXChatActivity open(String fakeId, String nick, int rows) throws Exception {
		WXFans fans = new WXFans();
		fans.setFake_id(fakeId);
		fans.setNick_name(nick);
		Intent intent = new Intent().putExtra("fans", fans);
		WXChatActivity chat = Robolectric.buildActivity(WXChatActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> rowCount(chat) == rows));
		return chat;
	}

	private static ListView list(WXChatActivity chat) {
		return chat.findViewById(R.id.chat_listview);
	}

	private static int rowCount(WXChatActivity chat) {
		ListView l = list(chat);
		// The adapter's count includes any header and footer views, so they are taken off; before
		// the adapter is set, the count is 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	private static View row(WXChatActivity chat, int i) {
		ListView l = list(chat);
		// Row i is read at adapter position i plus the header count, and is built fresh with no
		// recycled view.
		return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
	}

	/** "from" (fan, left) or "to" (account, right), the time label shown or not, and the text. */
	private static String describe(View row) {
		TextView text = row.findViewById(R.id.content_tv);
		// Only the account's rows have a sending indicator, so its absence marks a fan's row; a
		// row with no text view is an image row.
		return (row.findViewById(R.id.sending_img) == null ? "from" : "to") + "|"
				+ (row.findViewById(R.id.message_time_tv).getVisibility() == View.VISIBLE) + "|"
				+ (text == null ? "image" : text.getText());
	}

	@Test
	public void conversationInTimeOrderWithTimeLabels() throws Exception {
		WXChatActivity chat = open("5000001", "王小丽", 3);
		assertEquals("王小丽", ((TextView) chat.findViewById(R.id.title_bar_title_tv)).getText().toString());
		assertEquals("from|true|律师您好，想咨询离婚时的财产分割", describe(row(chat, 0)));
		// each 200 s after the one before: over 180 s, so each has its time label
		assertEquals("to|true|您好，请说一下具体情况", describe(row(chat, 1)));
		assertEquals("from|true|image", describe(row(chat, 2)));
		// the fan's rows show the fan's head, the account's rows the account's
		MessageAdapter adapter = (MessageAdapter) list(chat).getAdapter();
		// Each side's head URL ends with its own fake id: the fan's comes from the extra, the
		// account's from the one saved in setUp.
		assertTrue(adapter.getFriendHeadUrl().endsWith("&fakeid=5000001"));
		assertTrue(adapter.getSelfHeadUrl().endsWith("&fakeid=3000001"));
	}

	@Test
	public void emptyTextIsRefusedAndATextSentShowsAtOnce() throws Exception {
		// One more message from this fan makes two rows in the conversation.
		server.receive(WXTesting.USER, "5000002", "李强", "还在吗");
		WXChatActivity chat = open("5000002", "李强", 2);
		chat.findViewById(R.id.chat_send_btn).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		// An empty input only shows the toast; no row is added.
		assertEquals(2, rowCount(chat));
		((EditText) chat.findViewById(R.id.chat_input)).setText("可以先发律师函");
		chat.findViewById(R.id.chat_send_btn).performClick();
		// The sent text appears at once, before the server has answered, so no wait is needed.
		assertEquals(3, rowCount(chat));
		// right after the fan's last message: no time label
		View pending = row(chat, 2);
		assertEquals("to|false|可以先发律师函", describe(pending));
		// The sending indicator stays visible until the send call returns, and the input is
		// emptied right away.
		assertEquals(View.VISIBLE, pending.findViewById(R.id.sending_img).getVisibility());
		assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

		// The send runs in the background, so the request is awaited before its content and target
		// fan id are checked.
		assertTrue(waitFor(() -> server.last("/cgi-bin/singlesend") != null));
		assertEquals("可以先发律师函", server.last("/cgi-bin/singlesend").get("content"));
		assertEquals("5000002", server.last("/cgi-bin/singlesend").get("tofakeid"));
		assertTrue(waitFor(() -> row(chat, 2).findViewById(R.id.sending_img).getVisibility() == View.GONE));
	}

	@Test
	public void refusalShowsItsOwnMessage() throws Exception {
		// 陈静 last wrote three days ago: outside the 48 hours
		WXChatActivity chat = open("5000003", "陈静", 1);
		((EditText) chat.findViewById(R.id.chat_input)).setText("您好");
		chat.findViewById(R.id.chat_send_btn).performClick();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		// The toast is the text WXHttpState gives for the code the server refuses with, not a
		// generic failure.
		assertEquals(WXHttpState.getErrMsg(10706), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageRowOpensTheLargeImageAndTheHeadTheContact() throws Exception {
		WXChatActivity chat = open("5000001", "王小丽", 3);
		row(chat, 2).findViewById(R.id.content_img).performClick();
		Intent image = shadowOf(chat).getNextStartedActivity();
		assertEquals(SmoothImageActivity.class.getName(), image.getComponent().getClassName());
		// The large image URL carries the session token, the message id and mode=large.
		assertTrue(image.getStringExtra("imagUrl").matches(".*/cgi-bin/getimgdata\\?token=.*&msgid=200000004&mode=large.*"));

		row(chat, 0).findViewById(R.id.user_head_img).performClick();
		Intent contact = shadowOf(chat).getNextStartedActivity();
		assertEquals(WXContantInfoActivity.class.getName(), contact.getComponent().getClassName());
		// The contact page is built from the very intent the head tap started, so it gets the fan
		// the chat passed.
		WXContantInfoActivity info = Robolectric.buildActivity(WXContantInfoActivity.class, contact).setup().get();
		TextView signature = info.findViewById(R.id.signature_tv);
		// The details load in the background; the signature is awaited as the field that shows
		// they have arrived.
		assertTrue(waitFor(() -> signature.getText().length() > 0));
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] {R.id.nick_name_tv, R.id.gender_tv, R.id.country_tv, R.id.province_tv, R.id.city_tv, R.id.signature_tv}) {
			shown.append(((TextView) info.findViewById(id)).getText()).append('|');
		}
		// All six fields are joined with a trailing bar, so an empty field would show as two bars
		// in a row.
		assertEquals("王小丽|女|中国|广东|深圳|生活要向前看|", shown.toString());
		assertEquals("详细资料", ((TextView) info.findViewById(R.id.title_bar_title_tv)).getText().toString());
	}
}
