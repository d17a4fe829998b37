/*
 * Drives the WX login screen against the stub server. A right password saves the name, the
 * server's password value and the token, opens the message list and starts the poller. A wrong one
 * reveals the captcha row, after which a code is required and sent. Empty fields are named before
 * any request is made. Each test gets a new screen after fresh().
 */
package com.renlalia.lawyerassistant.ui.wx;

import static com.renlalia.lawyerassistant.AccountTesting.dialogText;
import static com.renlalia.lawyerassistant.AccountTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.WXUser;
import com.renlalia.lawyerassistant.service.WXNewMsgService;
import com.renlalia.lawyerassistant.ui.activity.LoadWebView;
import com.renlalia.lawyerassistant.ui.wx.activity.WXLoginActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Weixin;

@RunWith(RobolectricTestRunner.class)
public class WXLoginActivityTest {
	private Weixin server;
	private WXLoginActivity login;

	@Before
	public void setUp() throws Exception {
		server = WXTesting.fresh();
		login = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
	}

	private void type(String user, String password) {
		((EditText) login.findViewById(R.id.username_et)).setText(user);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
	}

	@Test
	public void rightPasswordSavesTheAccountAndOpensTheList() throws Exception {
		// The password is padded with spaces, yet the saved value still equals the server's stored
		// pwd, so the padding is dropped before the password is sent.
		type(WXTesting.USER, " " + WXTesting.PASSWORD + " ");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(waitFor(login::isFinishing));

		WXUser user = UserSession.getWxUser(login);
		assertEquals(WXTesting.USER, user.getName());
		assertEquals(server.byName(WXTesting.USER).getString("pwd"), user.getPswd());
		assertEquals(server.byName(WXTesting.USER).getString("token"), user.getToken());
		assertEquals(WXMessageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(WXNewMsgService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// the message list is fetched at once, with the new token
		assertTrue(waitFor(() -> server.last("/cgi-bin/message") != null));
		assertEquals(user.getToken(), server.last("/cgi-bin/message").get("token"));
	}

	@Test
	public void wrongPasswordAsksForTheCaptcha() throws Exception {
		View captchaRow = login.findViewById(R.id.vcode_lt);
		// The captcha row is hidden until a login has failed.
		assertEquals(View.GONE, captchaRow.getVisibility());
		type(WXTesting.USER, "wrong");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(waitFor(() -> captchaRow.getVisibility() == View.VISIBLE));
		// The first attempt sends no captcha, as the string "null".
		assertEquals("null", server.last("/cgi-bin/login").get("imgcode"));
		assertEquals("您输入的账号或密码错误！", dialogText());
		ImageView image = login.findViewById(R.id.vcode_img);
		assertTrue(waitFor(() -> image.getDrawable() != null));
		// The captcha image is fetched for the typed user name.
		assertEquals(WXTesting.USER, server.last("/cgi-bin/verifycode").get("username"));

		// 换一张: a new captcha
		login.findViewById(R.id.vcode_change_tv).performClick();
		// Tapping change asks the server for a second image.
		assertTrue(waitFor(() -> server.count("/cgi-bin/verifycode") == 2));

		// the row is shown, so the captcha is required, then sent
		type(WXTesting.USER, WXTesting.PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入验证码...", dialogText());
		// The server's current captcha for the user is typed, so the last login must send that
		// code.
		String code = server.captcha(WXTesting.USER);
		((EditText) login.findViewById(R.id.vcode_et)).setText(code);
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(waitFor(login::isFinishing));
		assertEquals(code, server.last("/cgi-bin/login").get("imgcode"));
	}

	@Test
	public void emptyFieldsAreNamed() {
		login.findViewById(R.id.login_btn).performClick();
		// The user name is checked first, so an empty form names only it.
		assertEquals("请输入用户名...", dialogText());
		type(WXTesting.USER, "  ");
		login.findViewById(R.id.login_btn).performClick();
		// A password of only spaces counts as empty.
		assertEquals("请输入密码...", dialogText());
		// Neither refusal reached the server.
		assertEquals(0, server.count("/cgi-bin/login"));
	}

	@Test
	public void openServiceShowsTheAboutPage() {
		login.findViewById(R.id.open_service_tv).performClick();
		Intent web = shadowOf(login).getNextStartedActivity();
		assertEquals(LoadWebView.class.getName(), web.getComponent().getClassName());
		// The open-service link shows the about-page URL from AppConstants in LoadWebView.
		assertEquals(AppConstants.weixinAboutUrl, web.getStringExtra("url"));
	}
}
