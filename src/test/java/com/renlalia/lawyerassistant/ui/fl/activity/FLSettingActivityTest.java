/*
 * Tests the settings screen for an account signed in on a fresh stub server. They cover the about,
 * customer-service and rating entries, the version check that hands a download to DownloadManager,
 * and logout. Logout must clear the server token, the local session, the stored profile, the login
 * flag and the push registration. The service agreement screen is also checked, loading its text
 * from an asset or showing a failure message when reading it throws.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renlalia.lawyerassistant.R;
import com.tencent.android.tpush.XGPushManager;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.AboutUsActivity;
import com.renlalia.lawyerassistant.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileNotFoundException;
import java.util.Arrays;

import stubserver.StubServer;

/** The settings screen and the service agreement. */
@RunWith(RobolectricTestRunner.class)
public class FLSettingActivityTest {
	private StubServer server;
	private FLSettingActivity activity;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// Signs in before the screen is built so that it starts with a session whose token the
		// logout test expects.
		signIn(server, "lifang", "lf2014");
		activity = Robolectric.buildActivity(FLSettingActivity.class).setup().get();
	}

	@Test
	public void aboutCustomerServiceMenuAndRating() {
		activity.findViewById(R.id.setting_about_tv).performClick();
		assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());

		activity.findViewById(R.id.setting_service_tv).performClick();
		Intent menu = nextStarted();
		assertEquals(SelectPicPopupWindow.class.getName(), menu.getComponent().getClassName());
		// The menu is a popup activity that receives its items as a string array, and here there
		// is exactly one.
		assertEquals(Arrays.asList("拨打客服号码"), Arrays.asList(menu.getStringArrayExtra("menus")));
		// "拨打客服号码" has a handler that does nothing yet
		shadowOf(activity).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("id", 0));
		// A null shows that choosing the only menu item started nothing.
		assertNull(nextStarted());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.setting_apprise_tv).performClick();
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Rating opens a market VIEW intent that carries the app's package id.
		assertEquals("market://details?id=com.renlalia.lawyerassistant", market.getDataString());
	}

	@Test
	public void checkVersionSaysLatestOrOffersTheApkToDownloadManager() throws Exception {
		bindableVersionService();
		activity.findViewById(R.id.setting_version_tv).performClick();
		assertTrue(waitFor(() -> "当前已经是最新版本".equals(dialogText())));

		// Raising the server's version and giving it a relative download path turns the next check
		// into an update offer.
		server.accounts.version.put("android.version", "1.1").put("android.app.url", "/download/weilv_1.1.apk");
		activity.findViewById(R.id.setting_version_tv).performClick();
		assertTrue(waitFor(() -> "发现新版本，是否及时下载更新".equals(dialogText())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the dialog button runs before the download
		// manager is inspected.
		shadowOf(Looper.getMainLooper()).idle();

		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request request = null;
		for (long id = 0; request == null && id < 100; id++) { // the shadow numbers requests on across tests
			request = shadowOf(dm).getRequest(id);
		}
		// The relative app url is resolved against the server base before it is queued for
		// download.
		assertEquals(server.base() + "/download/weilv_1.1.apk", shadowOf(request).getUri().toString());
	}

	@Test
	public void exitLogsOutAtTheServerAndReturnsToLogin() throws Exception {
		// Registers for push first so that the later check can tell that logout removed the stored
		// push token.
		XGPushManager.registerPush(activity, null);
		// Saves a profile first so that the test can check that logout clears it.
		UserSession.saveFindlawPersonInfo(activity, new JSONObject().put("username", "李芳"));
		activity.findViewById(R.id.setting_exit_btn).performClick();
		assertEquals("是否要退出登录？", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent next = waitStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The logout request must carry lifang's own token, fl-1002.
		assertEquals("fl-1002", server.last("lawyer.user.logout").get("authtoken"));
		assertEquals("sent once, with the real token", 1,
				server.requests.stream().filter(r -> "lawyer.user.logout".equals(r.get("_call"))).count());
		assertNull("the token is revoked", server.accounts.byToken("fl-1002"));
		assertNull(UserSession.getUser(activity).getCloudUserInfo());
		assertNull("the next account sees no profile of this one", UserSession.getFindlawPersonInfo(activity));
		// The default is true, so this passes only when islogin has been written as false, not
		// when the key is simply missing.
		assertFalse(activity.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getBoolean("islogin", true));
		assertNull("push unregistered", activity.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getString("token", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void agreementShowsTheTextOfItsAsset() throws Exception {
		FlLawServiceAgreementActivity agreement = Robolectric.buildActivity(FlLawServiceAgreementActivity.class).setup().get();
		// The asset is read asynchronously, so the test waits for the text to appear.
		assertTrue(waitFor(() -> agreement.agreementView.getText().toString().startsWith("律师服务协议")));
	}

	/** The agreement screen with its asset gone. */
	public static class MissingAgreement extends FlLawServiceAgreementActivity {
		/**
		 * Overrides readAsset to fail at once, so the failure path runs without changing the app's
		 * assets.
		 */
		@Override
		public String readAsset(String name) throws Exception {
			throw new FileNotFoundException(name);
		}
	}

	@Test
	public void aMissingAgreementShowsItsFailure() throws Exception {
		MissingAgreement agreement = Robolectric.buildActivity(MissingAgreement.class).setup().get();
		// A failed read shows a fixed failure text in place of the agreement.
		assertTrue(waitFor(() -> "加载服务协议失败".equals(agreement.agreementView.getText().toString())));
	}
}
