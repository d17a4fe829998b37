/*
 * Drives the main screen and the lawtime binding screens in Robolectric against a stub server that
 * is started fresh for each test. The signed-in account decides which rows the main list shows and
 * which screen each row opens. The push token, the version check and token renewal are checked by
 * what the stub server records or holds. Each test signs in first, builds an activity and acts on
 * its views, then reads the next started intent or waits for a request, toast or view change,
 * since the app's answers arrive later than the click that caused them.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.ui.fl.activity.FLMainActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSMainActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTMainActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.LMMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

/** The main screen's rows, push token and version check; opening lawtime from its intro. */
@RunWith(RobolectricTestRunner.class)
public class TinyLawMainTest {
	/**
	 * Made fresh in setUp for every test; its account records and recorded requests are what the
	 * assertions read.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@Test
	public void rowsOpenTheSubAppWhenTheAccountHoldsItsTokenElseTheIntro() throws Exception {
		signIn(server, "lifang", "lf2014");
		// the lawtime row was switched on in 服务号, though this account holds no lawtime token
		PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "lawtime", true);
		TinyLawMainActivity main = Robolectric.buildActivity(TinyLawMainActivity.class).setup().get();
		ListView rows = (ListView) main.findViewById(R.id.lv_service_type);
		// With the lawtime flag set and this account's tokens, the list has three rows: row 0
		// opens findlaw's main screen, row 1 opens the lawtime intro because no lawtime token is
		// held, and row 2 opens the service-number screen.
		assertEquals(3, rows.getAdapter().getCount());

		rows.performItemClick(null, 0, 0);
		assertEquals(FLMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		rows.performItemClick(null, 1, 1);
		Intent intro = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("lawtime", intro.getStringExtra("title"));
		rows.performItemClick(null, 2, 2);
		assertEquals(ServiceNumActivityV2.class.getName(), nextStarted().getComponent().getClassName());

		signIn(server, "zhangming", "zm2014"); // holds every token
		// A new activity is built after the second sign-in so the list reflects that account;
		// holding every token, its four rows open the findlaw, lawtime, LS and LM main screens in
		// that order.
		rows = (ListView) Robolectric.buildActivity(TinyLawMainActivity.class).setup().get().findViewById(R.id.lv_service_type);
		Class<?>[] opened = {FLMainActivity.class, LTMainActivity.class, LSMainActivity.class, LMMainActivity.class};
		for (int i = 0; i < opened.length; i++) {
			rows.performItemClick(null, i, i);
			assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
		}

		// the findlaw row stays switched on for a later account that holds lawtime alone
		StartScreens.saveUser("wanghua", "wh2014", null, null, null, "lt-2004");
		// With a saved user that holds the lawtime token alone, row 0 now leads to the findlaw
		// intro rather than to findlaw's main screen, because the switched-on flag keeps that row
		// listed.
		rows = (ListView) Robolectric.buildActivity(TinyLawMainActivity.class).setup().get().findViewById(R.id.lv_service_type);
		rows.performItemClick(null, 0, 0);
		intro = nextStarted();
		assertEquals(ServiceDetailActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("findlaw", intro.getStringExtra("title"));
	}

	@Test
	public void pushTokenIsUploaded() throws Exception {
		signIn(server, "lifang", "lf2014");
		// The same record object is polled below, so the upload must change it in place for the
		// wait to end.
		JSONObject account = server.accounts.byToken("fl-1002");
		TinyLawMainActivity main = Robolectric.buildActivity(TinyLawMainActivity.class).setup().get();
		// Nothing after setup triggers the upload, and the token sent must equal the one in the
		// session.
		assertTrue(waitFor(() -> account.has("deviceToken")));
		assertEquals(UserSession.getToken(RuntimeEnvironment.getApplication()), account.getString("deviceToken"));

		// a token that comes once the screen is collected is still saved and uploaded
		Constructor<?> make = Class.forName(TinyLawMainActivity.class.getName() + "$TokenHandler").getDeclaredConstructor(TinyLawMainActivity.class);
		// The handler class is private, so it is made by reflection; the activity is its
		// constructor argument.
		make.setAccessible(true);
		Handler tokens = (Handler) make.newInstance(main);
		// Clearing the weak reference makes the handler behave as if its activity had been
		// collected, so the message below reaches a handler with no screen.
		Field ref = tokens.getClass().getDeclaredField("activityRef");
		ref.setAccessible(true);
		((WeakReference<?>) ref.get(tokens)).clear();
		// The token travels as the message's obj with what 0; idling the main looper delivers it,
		// and the stub account's deviceToken must then become that string.
		Message.obtain(tokens, 0, "token-later").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(waitFor(() -> "token-later".equals(account.optString("deviceToken"))));
	}

	@Test
	public void anExpiredTokenLogsInAgainAndTheRequestIsSentAgain() throws Exception {
		// The findlaw token is swapped for an expired one, so the bind request must fail first.
		// The app then logs in again with the saved user name and password and resends the request
		// with the renewed token fl-1002.
		JSONObject data = signIn(server, "lifang", "lf2014");
		data.getJSONObject("cloudUserInfo").put("findlaw", "fl-expired");
		UserSession.saveUser(RuntimeEnvironment.getApplication(), data);
		WLYBindLTActivity bind = Robolectric.buildActivity(WLYBindLTActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.et_username)).setText("kc_sun");
		((EditText) bind.findViewById(R.id.et_pass)).setText("ks2014");
		bind.findViewById(R.id.tv_login_and_bind).performClick();

		assertEquals(LTMainActivity.class.getName(), waitStarted().getComponent().getClassName());
		assertEquals("lifang", server.last("lawyer.user.login").get("username"));
		assertEquals("fl-1002", server.last("weilv.app.bind.lawtime.new").get("authtoken"));
		assertEquals("kc_sun", server.accounts.byToken("fl-1002").getString("lawtime"));
	}

	@Test
	public void anExpiredLawtimeTokenIsRenewedTheSameWay() throws Exception {
		// Same renewal for the lawtime token: the name appears only after the user info request
		// succeeds, and its last request must carry the fresh lawtime token.
		JSONObject data = signIn(server, "zhangming", "zm2014");
		data.getJSONObject("lawtimeInfo").put("authtoken", "lt-expired");
		UserSession.saveUser(RuntimeEnvironment.getApplication(), data);
		LTMainActivity lt = Robolectric.buildActivity(LTMainActivity.class).setup().get();
		TextView name = (TextView) lt.findViewById(R.id.person_name_tv);
		assertTrue(waitFor(() -> "张明".equals(name.getText().toString())));
		assertEquals("lt-2001", server.last("lawtime.user.userinfo").get("authtoken"));
	}

	/**
	 * Clearing the recorded requests makes last() see only this start's version request; the check
	 * waits two seconds of main-looper time after start, hence idleFor.
	 */
	private ActivityController<TinyLawMainActivity> checkVersionTwoSecondsAfterStart() throws Exception {
		server.requests.clear();
		ActivityController<TinyLawMainActivity> main = Robolectric.buildActivity(TinyLawMainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(waitFor(() -> server.last("lawyer.resource.app.version.info") != null));
		return main;
	}

	@Test
	public void versionCheckShowsTheUpdateDialogOnlyWhenTheServerVersionDiffers() throws Exception {
		signIn(server, "lifang", "lf2014");
		bindableVersionService();
		ActivityController<TinyLawMainActivity> first = checkVersionTwoSecondsAfterStart();
		// Sleeping and then idling lets the version answer arrive and be handled, so assertNull
		// means no dialog was shown, not that it was not shown yet.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dialogText());
		first.destroy();
		// Destroying the screen must unbind the service it bound, which the shadow application
		// records as one unbound connection.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

		// Changing the stub's version makes it differ from the app's, so this second start must
		// show the update dialog.
		server.accounts.version.put("android.version", "1.1");
		checkVersionTwoSecondsAfterStart();
		assertTrue(waitFor(() -> "发现新版本，是否及时下载更新".equals(dialogText())));
	}

	@Test
	public void openingLawtimeFromItsIntroBindsTheLawtimeAccountAndLogsInAgain() throws Exception {
		signIn(server, "lifang", "lf2014");
		// Built with title lawtime, the intro must show its start button, and tapping it goes to
		// the bind screen.
		Activity intro = Robolectric.buildActivity(ServiceDetailActivity.class,
				new Intent().putExtra("title", "lawtime")).setup().get();
		View open = intro.findViewById(R.id.tv_start_lt_service);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		Intent bindIntent = nextStarted();
		assertEquals(WLYBindLTActivity.class.getName(), bindIntent.getComponent().getClassName());

		WLYBindLTActivity bind = Robolectric.buildActivity(WLYBindLTActivity.class, bindIntent).setup().get();
		EditText user = (EditText) bind.findViewById(R.id.et_username);
		EditText password = (EditText) bind.findViewById(R.id.et_pass);
		View button = bind.findViewById(R.id.tv_login_and_bind);
		button.performClick();
		// Validation checks the user name first and the password second, each with its own toast.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		user.setText("kc_sun");
		button.performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		password.setText("wrong");
		button.performClick();
		// Wrong credentials and an already bound lawtime account each end in their own toast; only
		// the correct pair below moves on.
		assertTrue(waitFor(() -> "账号密码验证错误".equals(ShadowToast.getTextOfLatestToast())));

		user.setText("kc_zhang");
		password.setText("kz2014");
		button.performClick();
		assertTrue(waitFor(() -> "绑定不成功，已经绑定过".equals(ShadowToast.getTextOfLatestToast())));

		user.setText("kc_sun");
		password.setText("ks2014");
		button.performClick();
		// Success does a cloud login with the saved user name, stores the new lawtime token in the
		// session, starts lawtime's main screen and finishes with a result that carries change set
		// to true.
		Intent next = waitStarted();
		assertEquals(LTMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lifang", server.last("weilv.app.cloud.login").get("username"));
		assertEquals("lt-2004", UserSession.getUser(bind).getLawtimeInfo().getAuthtoken());
		assertTrue(bind.isFinishing());
		assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("change", false));
	}
}
