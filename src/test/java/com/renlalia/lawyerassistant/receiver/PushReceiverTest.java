/*
 * Each test signs the seeded user in against a fresh StubServer, feeds a push broadcast to the
 * manifest's receiver and checks the notification it posts. tap follows the notification's content
 * intent into the activity it names and builds that activity. The chat and info checks then wait
 * for the screen's request and compare both what the screen shows and the parameters the server
 * last received for that method. The custom content JSON picks the target: its channel and message
 * type choose the screen, and its ids are what reach the server.
 */
package com.renlalia.lawyerassistant.receiver;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.activity.SplashActivity;
import com.renlalia.lawyerassistant.ui.activity.TinyLawMainActivity;
import com.renlalia.lawyerassistant.ui.fl.activity.P2pChatActivity;
import com.renlalia.lawyerassistant.ui.fl.activity.PublicChatActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskChatActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAuctionInfoActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSBookInfoActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTP2pChatActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGIOperateCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A pushed message posts a notification that opens its screen; registration uploads the token. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	/**
	 * Started anew in setUp. last(method) gives the parameters of the latest call to that method,
	 * or null before any call, which is what the tests poll for.
	 */
	private StubServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// Every test starts with this user saved, as the login screen leaves it, so screens and
		// the receiver find a signed-in session.
		signIn(server, "zhangming", "zm2014");
	}

	/**
	 * Hands a pass-through message to the receiver the manifest names for the push action, as the
	 * system would deliver the push service's broadcast (Robolectric leaves manifest receivers
	 * unregistered); returns what was posted.
	 */
	private List<Notification> push(String text, String customContent) throws Exception {
		// The intent is limited to the app's package, so only its own receivers can match it. The
		// title, content and custom content go in the extras named by XGPushBaseReceiver.
		Intent message = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "律师助手").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, text)
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		// queryBroadcastReceivers reads the manifest. The one receiver found is built with its
		// no-argument constructor, and onReceive is called directly on this thread.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
				.onReceive(app, message);
		// getAllNotifications returns everything posted during this test, not just this push, so a
		// second push in the same test sees two.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Pushes a message, checks its one notification and opens the screen its tap targets. */
	private <T extends Activity> T tap(String text, String customContent, Class<T> screen) throws Exception {
		// Exactly one notification is expected, so tap works only as the first push of a test.
		List<Notification> posted = push(text, customContent);
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("律师助手", shadowOf(n).getContentTitle());
		assertEquals(text, shadowOf(n).getContentText());
		// getSavedIntent gives the intent the PendingIntent wraps. That intent must name the
		// expected screen, and it is then used to build the screen as a tap on the notification
		// would.
		Intent target = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), target.getComponent().getClassName());
		return Robolectric.buildActivity(screen, target).setup().get();
	}

	/** Waits for the chat screen to show its thread; returns the first message's text. */
	private String firstChat(Activity chat) throws InterruptedException {
		ListView list = (ListView) chat.findViewById(R.id.chat_listview);
		// The list counts as loaded only when it has more items than its header and footer views.
		// The first message is the adapter item right after the headers.
		assertTrue(waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		return ((Chat) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent();
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void findlawPublicOpensThePublicChat() throws Exception {
		PublicChatActivity chat = tap("用户追问了您的回答",
				"{\"channel\":\"findlaw_cn\",\"messageType\":\"pub\",\"qid\":\"30001\"}", PublicChatActivity.class);
		assertTrue(firstChat(chat).contains("起诉离婚"));
		// The payload's qid reaches the public talking-list request as qid.
		assertEquals("30001", server.last("lawyer.user.consult.public.talkingList.qid").get("qid"));
	}

	@Test
	public void findlawP2pOpensTheP2pChat() throws Exception {
		P2pChatActivity chat = tap("您有新的一对一咨询",
				"{\"channel\":\"findlaw_cn\",\"messageType\":\"p2p\",\"aid\":\"70001\"}", P2pChatActivity.class);
		assertTrue(firstChat(chat).contains("裁员"));
		// In the p2p payload the id arrives as aid and is sent as repid.
		assertEquals("70001", server.last("lawyer.user.consult.p2p.talkingList").get("repid"));
	}

	@Test
	public void lawtimePublicOpensTheLawtimePublicChat() throws Exception {
		LTPublicChatActivity chat = tap("用户追问了您的回答",
				"{\"channel\":\"lawtime_cn\",\"messageType\":\"pub\",\"qid\":\"3001\"}", LTPublicChatActivity.class);
		assertTrue(firstChat(chat).contains("抚养权"));
		assertEquals("3001", server.last("lawtime.user.consult.public.talkingList.qid").get("qid"));
	}

	@Test
	public void lawtimeP2pOpensTheLawtimeP2pChat() throws Exception {
		LTP2pChatActivity chat = tap("您有新的一对一咨询",
				"{\"channel\":\"lawtime_cn\",\"messageType\":\"p2p\",\"qid\":\"4001\"}", LTP2pChatActivity.class);
		assertTrue(firstChat(chat).contains("拖延工期"));
		// Here the p2p payload carries qid, and it is sent under that same name.
		assertEquals("4001", server.last("lawtime.user.consult.p2p.talkingList.qid").get("qid"));
	}

	@Test
	public void lscnDialogueOpensTheAskChatWithTheSender() throws Exception {
		LSAskChatActivity chat = tap("用户回复了您",
				"{\"channel\":\"lscn\",\"messagetype\":\"lscn.dialogue\",\"qid\":\"9001\",\"fromuid\":\"3001\"}",
				LSAskChatActivity.class);
		assertEquals("公司拖欠工资三个月，怎么办？", firstChat(chat));
		// The payload's fromuid is sent as toUid, so the chat opens with the user who wrote.
		assertEquals("3001", server.last("getDialogue").get("toUid"));
	}

	@Test
	public void aDialogueWithoutChannelOpensTheAskChatToo() throws Exception {
		LSAskChatActivity chat = tap("用户回复了您",
				"{\"messagetype\":\"lscn.dialogue\",\"qid\":\"9002\",\"fromuid\":\"3002\"}", LSAskChatActivity.class);
		assertEquals("离婚后孩子抚养费怎么算？", firstChat(chat));
		// With no channel field, messagetype alone routes to the ask chat, and the payload's qid
		// is still sent.
		assertEquals("9002", server.last("getDialogue").get("qid"));
	}

	@Test
	public void lscnAuctionOpensTheAuction() throws Exception {
		LSAuctionInfoActivity info = tap("有新的案源竞拍",
				"{\"channel\":\"lscn\",\"messageType\":\"lscn.auction\",\"id\":\"6001\"}", LSAuctionInfoActivity.class);
		assertTrue(waitFor(() -> text(info, R.id.online_auction_info_name_tv).equals("周先生")));
		// The auction's id from the payload is sent as qid. The name is waited for because the
		// screen fills it only after the request returns.
		assertEquals("6001", server.last("auctionDetail").get("qid"));
	}

	@Test
	public void lscnBespeakOpensTheBooking() throws Exception {
		LSBookInfoActivity info = tap("您有新的预约",
				"{\"channel\":\"lscn\",\"messagetype\":\"lscn.bespeak\",\"id\":\"5001\"}", LSBookInfoActivity.class);
		// The phone field is waited for first. After that the name field must already be filled,
		// since both come from the same answer.
		assertTrue(waitFor(() -> text(info, R.id.online_order_info_mobile_tv).equals("13600001111")));
		assertEquals("王先生", text(info, R.id.online_order_info_name_tv));
	}

	@Test
	public void aMessageOfNoKnownTypeOpensTheApp() throws Exception {
		// A known channel with an unknown type and a payload that is not JSON both still post a
		// notification. The first opens SplashActivity, and the count of 2 covers both pushes of
		// this test.
		assertEquals(SplashActivity.class.getName(), shadowOf(push("系统通知",
				"{\"channel\":\"findlaw_cn\",\"messageType\":\"notice\"}").get(0).contentIntent).getSavedIntent()
				.getComponent().getClassName());
		assertEquals(2, push("系统通知", "不是JSON").size());
	}

	@Test
	public void anEarlierNotificationKeepsItsOwnTarget() throws Exception {
		// Two notifications target the same screen with different qid values. Each must keep an
		// intent that is not canceled and carries its own qid, matched to it here by content text.
		push("第一条", "{\"channel\":\"findlaw_cn\",\"messageType\":\"pub\",\"qid\":\"30001\"}");
		List<Notification> posted = push("第二条", "{\"channel\":\"findlaw_cn\",\"messageType\":\"pub\",\"qid\":\"30002\"}");
		assertEquals(2, posted.size());
		for (Notification n : posted) {
			assertFalse(shadowOf(n.contentIntent).isCanceled());
			assertEquals("第一条".equals(shadowOf(n).getContentText()) ? "30001" : "30002",
					shadowOf(n.contentIntent).getSavedIntent().getStringExtra("qid"));
		}
	}

	@Test
	public void theRegisteredTokenIsSavedAndUploadedWithTheUsersToken() throws Exception {
		// Opening the main screen makes it upload a token by itself. That first upload is awaited
		// before registering, so the upload read after registration can be compared with the new
		// token.
		Robolectric.buildActivity(TinyLawMainActivity.class).setup();
		assertTrue(waitFor(() -> server.last("lawyer.user.token.upload") != null));
		// A one-element array lets the anonymous callback store the token, because a captured
		// local must be effectively final.
		String[] token = new String[1];
		XGPushManager.registerPush(app, new XGIOperateCallback() {
			public void onSuccess(Object data, int flag) {
				token[0] = (String) data;
			}

			public void onFail(Object data, int errCode, String msg) {
			}
		});
		assertTrue(waitFor(() -> token[0] != null));
		// The registered token must be saved in the session and sent as deviceToken, together with
		// the signed-in user's authtoken and lt_uid.
		assertEquals(token[0], UserSession.getToken(app));
		Map<String, String> upload = server.last("lawyer.user.token.upload");
		assertEquals("fl-1001", upload.get("authtoken"));
		assertEquals(token[0], upload.get("deviceToken"));
		assertEquals("2001", upload.get("lt_uid"));
	}
}
