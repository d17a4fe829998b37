/*
 * Walks the registration and forgotten-password screens against a fresh stub server. It types into
 * the fields, calls each step's handler directly and waits for dialogs or for the next started
 * activity. Registration moves through three activities: mobile number, then code and password,
 * then personal details. Each result is passed back so that every earlier step finishes. Success
 * is checked on the server side, by calling its login method with the chosen password.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.fl.activity.FLOldTesting.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.renlalia.lawyerassistant.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Registration by mobile, and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class FLRegistrationTest {
	/**
	 * A new server for each test, so numbers and accounts created in one test do not leak into
	 * another.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	/**
	 * Calls the server's login handler directly, without the app or HTTP, and returns its state
	 * field. 01 means the password was accepted, and the old password gives 02.
	 */
	private String login(String userid, String password) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("username", userid);
		p.put("password", password);
		return ((JSONObject) server.apiMethods.get("weilv.app.cloud.login").call(p)).getString("state");
	}

	@Test
	public void registerChecksMobileCodePasswordsAndDetailsThenUploadsTheHead() throws Exception {
		FLRegisterActivity register = Robolectric.buildActivity(FLRegisterActivity.class).setup().get();
		// A seven-digit number fails the local check, so the route hint shows and no request is
		// sent.
		type(register, R.id.register_mobile_input, "1381234");
		register.nextStep(null);
		assertEquals(View.VISIBLE, register.findViewById(R.id.register_route_tv).getVisibility());
		type(register, R.id.register_mobile_input, "13812345678");
		// An already registered number gets an error dialog from the server rather than moving on
		// to the next step.
		register.nextStep(null);
		assertTrue(waitFor(() -> "该手机号已注册".equals(dialogText())));

		type(register, R.id.register_mobile_input, "13600001234");
		register.nextStep(null);
		Intent codeStep = waitStarted();
		assertEquals(FLMobileRegisterActivity.class.getName(), codeStep.getComponent().getClassName());
		// The verification code is read from the server's store, so the test never needs to know
		// how codes are generated.
		String code = server.findlawAccount.vcodes.get("13600001234").getString("code");

		FLMobileRegisterActivity mobile = open(codeStep);
		Button resend = (Button) mobile.findViewById(R.id.mobile_register_resend_btn);
		// Once the code step opens, the resend button is disabled and shows a running count.
		assertTrue(waitFor(() -> resend.getText().toString().startsWith("重新发送(5")));
		assertFalse(resend.isEnabled());
		type(mobile, R.id.mobile_register_captcha_input, code);
		type(mobile, R.id.mobile_register_password_input, "secret88");
		// Passwords that differ are caught locally and shown in the repeat-password hint.
		type(mobile, R.id.mobile_register_re_password_input, "secret89");
		mobile.nextStep(null);
		assertEquals(View.VISIBLE, mobile.findViewById(R.id.mobile_register_repasroute_tv).getVisibility());
		type(mobile, R.id.mobile_register_re_password_input, "secret88");
		// Chooses a value that is sure to differ from the real code: if the code were 000000,
		// 111111 is typed instead.
		type(mobile, R.id.mobile_register_captcha_input, "000000".equals(code) ? "111111" : "000000");
		mobile.nextStep(null);
		assertTrue(waitFor(() -> "验证码错误".equals(dialogText())));
		type(mobile, R.id.mobile_register_captcha_input, code);
		mobile.nextStep(null);
		Intent detailStep = waitStarted();
		assertEquals(FLMobileRegisterSubmitActivity.class.getName(), detailStep.getComponent().getClassName());
		// The detail step receives the password through the intent, so it must be the confirmed
		// value.
		assertEquals("secret88", detailStep.getStringExtra("password"));

		FLMobileRegisterSubmitActivity submit = open(detailStep);
		// Submitting without a head picture is refused with a toast before anything is sent.
		submit.doAction(null);
		assertEquals("请选择头像", toast());
		cameraPhoto();
		// The head flow starts two activities in turn: a menu answered with item 0, then a second
		// step whose result carries no intent.
		submit.doUploadHead(null);
		result(submit, nextStarted(), new Intent().putExtra("id", 0));
		result(submit, nextStarted(), null);
		submit.doRealName(null);
		result(submit, nextStarted(), new Intent().putExtra("input", "周律"));
		submit.doMySkill(null);
		// The skills come back as a list and are sent as one comma-joined profession string, as
		// the later assertion on sent shows.
		result(submit, nextStarted(), new Intent().putExtra("skills", new ArrayList<String>(Arrays.asList("刑事辩护", "取保候审"))));
		submit.doLawFirm(null);
		result(submit, nextStarted(), new Intent().putExtra("input", "北京周正律师事务所"));
		submit.doLicNum(null);
		result(submit, nextStarted(), new Intent().putExtra("input", "11101201999999"));
		submit.doWorkPlace(null);
		result(submit, nextStarted(), new Intent().putExtra("areacode", "110100").putExtra("areaadd", "北京-北京")
				.putExtra("address", "东城区1号"));
		submit.doAction(null);

		Intent done = waitStarted();
		assertEquals(RegisterSucessActivity.class.getName(), done.getComponent().getClassName());
		// A successful submit starts the success screen, finishes itself and returns isregister to
		// the previous step.
		assertTrue(submit.isFinishing());
		assertTrue(resultOf(submit).getBooleanExtra("isregister", false));
		Map<String, String> sent = server.last("lawyer.user.register.mobile.submit");
		assertEquals("刑事辩护,取保候审", sent.get("profession"));
		assertEquals("周律", sent.get("username"));
		assertEquals("01", login("13600001234", "secret88"));
		for (JSONObject a : server.accounts.clouds) {
			if ("13600001234".equals(a.optString("mobile"))) {
				// The uploaded head is stored under a path that starts with the new account's uid.
				assertTrue(a.getString("photo").startsWith("head/" + a.getString("uid")));
			}
		}
		// the chain closes back to the first step
		result(mobile, detailStep, resultOf(submit));
		assertTrue(mobile.isFinishing());
		// Feeding each result back one step at a time must finish the code step and then the
		// mobile step.
		result(register, codeStep, resultOf(mobile));
		assertTrue(register.isFinishing());
	}

	@Test
	public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
		// The same mobile check in reverse: an unregistered number gets a dialog, and a registered
		// one opens the reset step with isnew set.
		FLFrogetPasswordActivity forget = Robolectric.buildActivity(FLFrogetPasswordActivity.class).setup().get();
		type(forget, R.id.forgetpassword_mobile_input, "13611110000");
		forget.nextStep(null);
		assertTrue(waitFor(() -> "该手机号未注册".equals(dialogText())));
		type(forget, R.id.forgetpassword_mobile_input, "13922223333");
		forget.nextStep(null);
		Intent resetStep = waitStarted();
		assertEquals(FLResetPasswordActivity.class.getName(), resetStep.getComponent().getClassName());
		assertTrue(resetStep.getBooleanExtra("isnew", false));
		String code = server.findlawAccount.vcodes.get("13922223333").getString("code");

		FLResetPasswordActivity reset = open(resetStep);
		type(reset, R.id.resetpassword_captcha_input, code);
		// A three-letter password is rejected locally and its hint becomes visible.
		type(reset, R.id.resetpassword_password_input, "abc");
		reset.nextStep(null);
		assertEquals(View.VISIBLE, reset.findViewById(R.id.resetpassword_pasroute_tv).getVisibility());
		type(reset, R.id.resetpassword_password_input, "newpass1");
		type(reset, R.id.resetpassword_repassword_input, "newpass1");
		reset.nextStep(null);
		assertTrue(waitFor(reset::isFinishing));
		assertTrue(resultOf(reset).getBooleanExtra("isreset", false));
		// The account is looked up by username, so the new password must be attached to the
		// account that owns the mobile number, and the old one must stop working.
		assertEquals("01", login("lifang", "newpass1"));
		assertEquals("02", login("lifang", "lf2014"));
		result(forget, resetStep, resultOf(reset));
		assertTrue(forget.isFinishing());
	}
}
