/*
 * Tests the account screen as the profile screen opens it: it shows user id, mobile and email,
 * edits the email through the shared input screen, binds a new mobile with a verification code,
 * and changes the password. Screens talk only by Intents. Each step takes the Intent just started,
 * drives that screen, waits for it to finish and hands its result back with result(). account is
 * the stub server's stored record, read to confirm that each change reached the server.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.fl.activity.FLOldTesting.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** My account: email, mobile binding and the password change. */
@RunWith(RobolectricTestRunner.class)
public class FLMyAccountTest {
	private StubServer server;
	private FLMyAccountActivity my;
	private JSONObject account;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		signIn(server, "lifang", "lf2014");
		// This is the server's own record for the signed-in token, so reading it later sees
		// whatever the screens saved.
		account = server.accounts.byToken("fl-1002");
		// opened from the profile, with what the server holds
		FLPersonInfoActivity info = Robolectric.buildActivity(FLPersonInfoActivity.class).setup().get();
		TextView name = (TextView) info.findViewById(R.id.personinfo_realname_tv);
		// Waiting for the loaded name means the profile has its data before doAccount starts the
		// account screen from it.
		assertTrue(waitFor(() -> "李芳".equals(name.getText().toString())));
		info.doAccount(null);
		my = open(nextStarted());
	}

	private String text(int id) {
		return ((TextView) my.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAccountAndEditsEmailAndBindsAMobileByCode() throws Exception {
		assertEquals("lifang", text(R.id.myaccount_userid_tv));
		assertEquals("13922223333", text(R.id.myaccount_mobile_tv));
		assertEquals("lifang@lawfirm.example", text(R.id.myaccount_email_tv));
		my.doEmail(null);
		Intent emailEdit = nextStarted();
		RegisterGetInputInfo input = open(emailEdit);
		type(input, R.id.register_getinput_info, "fang@lawfirm.example");
		input.doAction(null);
		// The save is asynchronous, and the input screen finishes only once the server has
		// accepted it.
		assertTrue(waitFor(input::isFinishing));
		result(my, emailEdit, resultOf(input));
		assertEquals("fang@lawfirm.example", text(R.id.myaccount_email_tv));
		assertEquals("fang@lawfirm.example", account.getString("email"));

		my.doMobile(null);
		Intent bindStep = nextStarted();
		FLBindMobileActivity bind = open(bindStep);
		type(bind, R.id.bindmobile_mobile_input, "13611112222");
		bind.sendVcode((View) null);
		// Sending a code disables the resend button at once, before the server has even recorded
		// the code.
		assertFalse(bind.findViewById(R.id.bindmobile_resend_btn).isEnabled());
		assertTrue(waitFor(() -> server.findlawAccount.vcodes.containsKey("13611112222")));
		String code = server.findlawAccount.vcodes.get("13611112222").getString("code");
		// Appending a digit makes a code that cannot match, which must bring the error dialog
		// instead of binding.
		type(bind, R.id.bindmobile_vcode_input, code + "9");
		bind.submit(null);
		assertTrue(waitFor(() -> "验证码错误".equals(dialogText())));
		type(bind, R.id.bindmobile_vcode_input, code);
		bind.submit(null);
		assertTrue(waitFor(bind::isFinishing));
		assertEquals("13611112222", account.getString("mobile"));
		result(my, bindStep, resultOf(bind));
		assertEquals("13611112222", text(R.id.myaccount_mobile_tv));
		my.goBack(null);
		// Going back returns the new mobile under the extra key "mobil", as spelled.
		assertEquals("13611112222", resultOf(my).getStringExtra("mobil"));
	}

	@Test
	public void changePasswordChecksOldNewAndRepeat() throws Exception {
		my.doPassword(null);
		FLChangePassworkActivity change = open(nextStarted());
		// The repeat differs from the new password, so the first submit only shows the mismatch
		// hint.
		type(change, R.id.changepassword_oldpassword_input, "wrong99");
		type(change, R.id.changepassword_password_input, "fang2015");
		type(change, R.id.changepassword_repassword_input, "fang2016");
		change.submit(null);
		assertEquals(View.VISIBLE, change.findViewById(R.id.changepassword_repasroute_tv).getVisibility());
		type(change, R.id.changepassword_repassword_input, "fang2015");
		change.submit(null);
		// With the repeat fixed, the wrong old password is caught by the server's reply and shown
		// in a dialog.
		assertTrue(waitFor(() -> "原密码错误".equals(dialogText())));
		type(change, R.id.changepassword_oldpassword_input, "lf2014");
		change.submit(null);
		assertTrue(waitFor(change::isFinishing));
		// Only once the old password matches does the screen finish and the server store the new
		// one.
		assertEquals("fang2015", account.getString("password"));
	}
}
