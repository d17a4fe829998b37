/*
 * Tests the background poll of WXNewMsgService under Robolectric against a local Weixin server
 * object. Each test starts from a fresh server and a saved account, resets the static newMsgCount,
 * and creates the service; running one PollTask on it stands in for a tick of the service's timer.
 * A poll sends the cached last message id and then takes one of three paths. If the message list
 * is not on top, it posts notification 1 pointing at SplashActivity. If the list is on top, it
 * reloads the list and posts nothing. If the token is refused, it posts a notification pointing at
 * WXLoginActivity.
 */
package com.renlalia.lawyerassistant.service;

import static com.renlalia.lawyerassistant.AccountTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.ui.activity.SplashActivity;
import com.renlalia.lawyerassistant.ui.wx.WXTesting;
import com.renlalia.lawyerassistant.ui.wx.activity.WXLoginActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

import stubserver.Weixin;

@RunWith(RobolectricTestRunner.class)
public class WXNewMsgServiceTest {
	private Weixin server;
	private ServiceController<WXNewMsgService> controller;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = WXTesting.fresh();
		app = RuntimeEnvironment.getApplication();
		WXTesting.savedAccount(server);
		// newMsgCount is static and outlives each test, so without this reset a count left by an
		// earlier test would carry into this one.
		WXNewMsgService.newMsgCount = 0;
		controller = Robolectric.buildService(WXNewMsgService.class).create();
	}

	@After
	public void tearDown() {
		// Destroys the service built in setUp so every test works on its own instance.
		controller.destroy();
	}

	/** One poll, as the service's timer runs it after its minute. */
	private void poll() throws Exception {
		// The request count is read before the run, and the wait below compares against it. The
		// wait only passes once this run's own getnewmsgnum request reaches the server, because
		// that request can land after run() returns.
		int before = server.count("/cgi-bin/getnewmsgnum");
		new PollTask(controller.get()).run();
		assertTrue(waitFor(() -> server.count("/cgi-bin/getnewmsgnum") > before));
	}

	/**
	 * Returns the text of notification 1 joined by "|" to the class its content intent opens, or
	 * null if nothing is posted. One string comparison then checks both the wording and the screen
	 * a tap leads to.
	 */
	private String notice() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		if (shadowOf(nm).getAllNotifications().isEmpty()) {
			return null;
		}
		Notification n = shadowOf(nm).getNotification(1);
		return n.extras.getString(Notification.EXTRA_TEXT) + "|"
				+ shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	@Test
	public void newMessagesInTheBackgroundGiveANotification() throws Exception {
		// the list screen filled the cache up to the latest message
		Robolectric.buildActivity(WXMessageActivity.class).setup();
		// Waiting for a positive last id means the list screen has finished filling the cache. The
		// id read next is then the one the poll must report.
		assertTrue(waitFor(() -> WXMessageCache.create().getLastMsgId(WXTesting.USER) > 0));
		long last = WXMessageCache.create().getLastMsgId(WXTesting.USER);

		server.receive(WXTesting.USER, "5000002", "李强", "明天能见面吗");
		server.receive(WXTesting.USER, "5000001", "王小丽", "还有一个问题");
		poll();
		// The poll reports the cached last id as lastmsgid, so only the two messages received
		// after it count.
		assertEquals(String.valueOf(last), server.last("/cgi-bin/getnewmsgnum").get("lastmsgid"));
		assertTrue(waitFor(() -> notice() != null));
		// Two messages arrived after the cached id, so the text says 2 and a tap opens
		// SplashActivity.
		assertEquals("您的微信公众号有2条新的消息|" + SplashActivity.class.getName(), notice());
	}

	@Test
	public void newMessagesWithTheAppInFrontRefreshTheList() throws Exception {
		// Makes the message list the top running task as the shadowed ActivityManager reports it;
		// this is what the test means by the app being in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, WXMessageActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Robolectric.buildActivity(WXMessageActivity.class).setup();
		// The server starts with four unread messages for the user, visible once the list screen
		// has loaded them.
		assertTrue(waitFor(() -> WXMessageCache.create().getUnReakCount(WXTesting.USER) == 4));

		server.receive(WXTesting.USER, "5000002", "李强", "明天能见面吗");
		poll();
		assertTrue(waitFor(() -> WXMessageCache.create().getUnReakCount(WXTesting.USER) == 5));
		// Two message requests went out: one when the list opened and one set off by the poll. No
		// notification goes with them while the list is in front.
		assertEquals(2, server.count("/cgi-bin/message"));
		assertEquals(null, notice());
	}

	@Test
	public void anExpiredTokenAsksToLogInAgain() throws Exception {
		// Replaces the saved password hash and gives the server a different token for the user, so
		// the token the poll sends no longer matches.
		WXTesting.savedAccount(server, WXTesting.USER, "changed-password-md5");
		server.byName(WXTesting.USER).put("token", "renewed-elsewhere");
		poll();
		assertTrue(waitFor(() -> notice() != null));
		assertEquals("您的微信公众号身份已过期，如需提醒新消息，请点击重新登录|" + WXLoginActivity.class.getName(), notice());
	}
}
