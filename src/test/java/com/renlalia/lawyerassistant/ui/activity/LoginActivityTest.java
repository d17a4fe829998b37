/*
 * Tests the login screen alone. It fills both fields from what was saved, and it catches empty
 * input with a dialog before any request goes out. A StubServer is started per test only so that
 * its request list can prove nothing was sent.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static com.renlalia.lawyerassistant.ui.activity.StartScreens.app;
import static com.renlalia.lawyerassistant.ui.activity.StartScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	@Test
	public void savedNameAndPasswordAreFilledIn() {
		// Both values are stored before buildActivity because the fields are filled during setup;
		// values saved afterwards would not show.
		PrefsUtils.putString(app(), "loginname", "zhangming");
		UserSession.saveLoginInfo(app(), "zhangming", "zm2014");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangming", ((EditText) login.findViewById(R.id.username_et)).getText().toString());
		assertEquals("zm2014", ((EditText) login.findViewById(R.id.password_et)).getText().toString());
	}

	@Test
	public void emptyFieldShowsItsDialogAndSendsNothing() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		// With both fields empty, the user name is checked first and its dialog comes up.
		assertDialog("请输入用户名...");
		((EditText) login.findViewById(R.id.username_et)).setText("zhangming");
		((EditText) login.findViewById(R.id.password_et)).setText("  ");
		login.findViewById(R.id.login_btn).performClick();
		// A password of only spaces counts as empty.
		assertDialog("请输入密码...");
		// Sleeping and then idling gives any request started in the background time to reach the
		// server and its callbacks time to run. An empty request list then means nothing was sent,
		// not that nothing had arrived yet.
		Thread.sleep(200);
		idle();
		assertTrue(server.requests.isEmpty());
	}

	/**
	 * Reads the newest alert dialog and dismisses it after checking. The next click's dialog is
	 * then the latest one, and a stale dialog cannot pass the check.
	 */
	private static void assertDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
	}
}
