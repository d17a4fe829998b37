/*
 * Drives the account page of the WX feature against the stub server. It checks the account's
 * details, QR code and head image, logging out, and recovery from an expired token by logging in
 * again with the saved password. logOut() first sets up the home screen's badge and a running
 * poller. One run can then check that logout clears the session, hides the badge, stops the poller
 * and returns RESULT_OK, whether or not the server accepts it.
 */
package com.renlalia.lawyerassistant.ui.wx;

import static com.renlalia.lawyerassistant.AccountTesting.photoShown;
import static com.renlalia.lawyerassistant.AccountTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.service.WXNewMsgService;
import com.renlalia.lawyerassistant.ui.wx.activity.LMMainActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXInfoActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubserver.Weixin;

@RunWith(RobolectricTestRunner.class)
public class WXInfoActivityTest {
	private Weixin server;

	@Before
	public void setUp() throws Exception {
		server = WXTesting.fresh();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The page is ready once the nickname is filled, which comes from the settings fetch.
	 */
	private WXInfoActivity openShown() throws Exception {
		WXInfoActivity info = Robolectric.buildActivity(WXInfoActivity.class).setup().get();
		assertTrue(waitFor(() -> text(info, R.id.wx_nickname_tv).length() > 0));
		return info;
	}

	@Test
	public void showsTheAccount() throws Exception {
		WXTesting.savedAccount(server);
		WXInfoActivity info = openShown();
		assertEquals("张明律师|zmlawyer|服务号|广东 深圳|专注婚姻家事与合同纠纷的法律服务",
				text(info, R.id.wx_nickname_tv) + "|" + text(info, R.id.wx_username_tv) + "|" + text(info, R.id.wx_type_tv)
						+ "|" + text(info, R.id.wx_area_tv) + "|" + text(info, R.id.wx_function_tv));
		assertTrue(waitFor(() -> server.last("/misc/getqrcode") != null));
		// The QR code and the head image are both asked for by the account's fake id, 3000001, and
		// then awaited as drawables.
		assertEquals("3000001", server.last("/misc/getqrcode").get("fakeid"));
		assertTrue(waitFor(() -> ((android.widget.ImageView) info.findViewById(R.id.wx_code_img)).getDrawable() != null));
		assertTrue(waitFor(() -> photoShown((android.widget.ImageView) info.findViewById(R.id.wx_head_img))));
		assertEquals("3000001", server.last("/misc/getheadimg").get("fakeid"));
	}

	@Test
	public void logoutEndsTheSessionEverywhere() throws Exception {
		logOut(false);
	}

	@Test
	public void aRefusedLogoutStillEndsTheSessionHere() throws Exception {
		logOut(true);
	}

	/** Logs out from the account page; refused: the token expired meanwhile and the saved password fails. */
	private void logOut(boolean refused) throws Exception {
		// In the refused case the saved password is wrong, so the silent re-login after the token
		// change fails as well.
		WXTesting.savedAccount(server, WXTesting.USER, refused ? "changed-password-md5" : server.byName(WXTesting.USER).getString("pwd"));
		Context app = RuntimeEnvironment.getApplication();
		LMMainActivity main = Robolectric.buildActivity(LMMainActivity.class).setup().get();
		View badge = main.findViewById(R.id.wx_new_count_tv);
		// The badge is forced visible, so hiding it can only come from the logout.
		badge.setVisibility(View.VISIBLE);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, WXNewMsgService.class);
		// The poller is listed as running because the last check expects the logout to stop it.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

		WXInfoActivity info = openShown();
		// The token is read before logout, as the logout request must carry this one.
		String token = UserSession.getWxUser(app).getToken();
		if (refused) {
			// The server's token is replaced, so the logout with the saved token is refused.
			server.byName(WXTesting.USER).put("token", "renewed-elsewhere");
		}
		info.findViewById(R.id.wx_logout_btn).performClick();
		assertTrue(waitFor(info::isFinishing));
		assertEquals(token, server.last("/cgi-bin/logout").get("token"));
		// An accepted logout makes the server drop its token; a refused one leaves it, yet the
		// local session is cleared either way.
		assertEquals(refused, server.byName(WXTesting.USER).has("token"));
		assertNull(UserSession.getWxUser(app));
		// RESULT_OK is what makes the message list close itself on return.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(WXNewMsgService.class.getName(), shadowOf(info).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void expiredTokenLogsInAgainAndRetriesOnce() throws Exception {
		WXTesting.savedAccount(server);
		server.byName(WXTesting.USER).put("token", "renewed-elsewhere");
		openShown();
		StringBuilder calls = new StringBuilder();
		for (Map<String, String> r : server.requests) {
			// Only calls under /cgi-bin/ are kept, so image requests under /misc/ do not disturb
			// the order checked below.
			if (r.get("_call").startsWith("/cgi-bin/")) {
				calls.append(r.get("_call")).append(' ');
			}
		}
		// The first settings fetch fails on the stale token, one login follows, then the fetch is
		// retried exactly once.
		assertEquals("/cgi-bin/settingpage /cgi-bin/login /cgi-bin/settingpage ", calls.toString());
		// The silent login sends no captcha: imgcode is the string "null".
		assertEquals("null", server.last("/cgi-bin/login").get("imgcode"));
		String token = server.byName(WXTesting.USER).getString("token");
		assertEquals(token, server.last("/cgi-bin/settingpage").get("token"));
		assertEquals(token, UserSession.getWxUser(RuntimeEnvironment.getApplication()).getToken());
	}

	@Test
	public void expiredTokenWithAFailedLoginAsksToLogIn() throws Exception {
		WXTesting.savedAccount(server, WXTesting.USER, "changed-password-md5");
		server.byName(WXTesting.USER).put("token", "renewed-elsewhere");
		WXInfoActivity info = Robolectric.buildActivity(WXInfoActivity.class).setup().get();
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("您的身份验证已过期，请重新登录...", ShadowToast.getTextOfLatestToast());
		// A failed re-login shows the expired-session toast and opens login for a result.
		assertEquals(WXLoginActivity.class.getName(),
				shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
