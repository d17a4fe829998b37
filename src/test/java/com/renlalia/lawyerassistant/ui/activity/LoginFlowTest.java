/*
 * Drives the login screens against StubServer from end to end. Login leads to the main screen, to
 * a list of related cloud ids, or to registration, and the bind and register screens then link a
 * lawtime account to a cloud account. Tests call click handlers directly with a null view. Results
 * are read through AccountTesting: waitStarted and waitFor for replies that come asynchronously,
 * nextStarted and dialogText for what has already happened. server.accounts is looked up by token
 * to see which lawtime login each cloud account is bound to.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.ui.fl.activity.FLGetCityActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/** Logging in, choosing or registering the cloud account, binding it. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	/**
	 * Fills both fields and calls goLogin with a null view instead of clicking. The reply comes
	 * asynchronously, so callers wait for its dialog or started screen.
	 */
	private LoginActivity login(String user, String password) throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username_et)).setText(user);
		((EditText) activity.findViewById(R.id.password_et)).setText(password);
		activity.goLogin(null);
		return activity;
	}

	@Test
	public void cloudAccountLogsInAndMainShowsItsServices() throws Exception {
		login("zhangming", "zm2014");
		Intent next = waitStarted();
		assertEquals(TinyLawMainActivity.class.getName(), next.getComponent().getClassName());
		// The cloud login request carries the typed user name.
		assertEquals("zhangming", server.last("weilv.app.cloud.login").get("username"));

		TinyLawMainActivity main = Robolectric.buildActivity(TinyLawMainActivity.class, next).setup().get();
		StringBuilder rows = new StringBuilder();
		// Builds the titles in serviceItems order, each followed by a comma, so both order and
		// contents are compared.
		for (int i = 0; i < main.serviceItems.size(); i++) {
			rows.append(main.serviceItems.get(i).getTitle()).append(',');
		}
		assertEquals("找法网,法律快车,好律师在线,律师营销网,服务号,", rows.toString());
	}

	@Test
	public void wrongPasswordShowsTheStateDialog() throws Exception {
		login("zhangming", "nope");
		assertTrue(waitFor(() -> "登录密码错误,请输入正确的密码".equals(dialogText())));
		// A refused login shows its dialog and starts no screen.
		assertNull(nextStarted());
	}

	@Test
	public void lawtimeOnlyAccountListsTheRelatedCloudIds() throws Exception {
		login("kc_chen", "kc2014");
		Intent list = waitStarted();
		assertEquals(LoginBindUserListActivity.class.getName(), list.getComponent().getClassName());
		// The related cloud ids are looked up by the mobile number from the account's profile.
		assertEquals("13700001111", server.last("weilv.app.cloud.relationAccount").get("mobile"));
		// The list screen receives the ids in the userids array extra; here there is exactly one.
		assertEquals(Arrays.asList("chenjing"), Arrays.asList(list.getStringArrayExtra("userids")));

		Activity shown = Robolectric.buildActivity(LoginBindUserListActivity.class, list).setup().get();
		String alert = ((TextView) shown.findViewById(R.id.alert_text_tv)).getText().toString();
		// The mobile shows with its middle four digits masked: 13700001111 becomes 137****1111.
		assertTrue(alert, alert.contains("137****1111"));
		ListView ids = (ListView) shown.findViewById(R.id.listview);
		// Tapping row 0 with its own view opens the bind screen for that id, passed in the userid
		// extra.
		ids.performItemClick(ids.getAdapter().getView(0, null, ids), 0, 0);
		Intent bind = nextStarted();
		assertEquals(LoginBindUserAccountActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("chenjing", bind.getStringExtra("userid"));
	}

	@Test
	public void lawtimeOnlyAccountWithoutCloudIdGoesToRegistration() throws Exception {
		login("kc_wu", "kw2014");
		Intent reg = waitStarted();
		assertEquals(LoginWeiLiUserRegisterActivity.class.getName(), reg.getComponent().getClassName());
		// The profile request carries the lawtime authtoken of the account that just logged in.
		assertEquals("lt-2003", server.last("lawtime.user.userinfo").get("authtoken"));
		// The profile fields reach the register screen as extras under the keys realname, mobil,
		// lawercode and lawerroom, the same keys prefill uses.
		assertEquals("吴刚", reg.getStringExtra("realname"));
		assertEquals("13500007777", reg.getStringExtra("mobil"));
		assertEquals("13201201410005", reg.getStringExtra("lawercode"));
		assertEquals("江苏金陵律师事务所", reg.getStringExtra("lawerroom"));
	}

	@Test
	public void passwordBindsTheLawtimeAccountToTheCloudIdAndLogsIn() throws Exception {
		// signIn first sets up the lawtime session that the bind screen links to the cloud id
		// given in the userid extra.
		signIn(server, "kc_chen", "kc2014");
		LoginBindUserAccountActivity activity = Robolectric.buildActivity(LoginBindUserAccountActivity.class,
				new Intent().putExtra("userid", "chenjing")).setup().get();
		EditText password = (EditText) activity.findViewById(R.id.password_et);
		activity.doAction(null);
		// An empty password is caught on the screen with no request, so its dialog can be read at
		// once without waiting.
		assertEquals("密码不能为空！！", dialogText());

		password.setText("wrong");
		activity.doAction(null);
		// A wrong password goes to the server and comes back refused, hence the wait.
		assertTrue(waitFor(() -> "帐号密码验证错误".equals(dialogText())));

		password.setText("cj2014");
		activity.doAction(null);
		Intent next = waitStarted();
		assertEquals(TinyLawMainActivity.class.getName(), next.getComponent().getClassName());
		// The server now records the cloud account with token fl-1003 as bound to the lawtime
		// login just used.
		assertEquals("kc_chen", server.accounts.byToken("fl-1003").getString("lawtime"));
		// the session is the cloud account's, with the credentials just used
		assertEquals("fl-1003", UserSession.getUser(activity).getCloudUserInfo().getFindlaw());
		assertEquals("chenjing", UserSession.getUser(activity).getLoginname());
	}

	@Test
	public void aCloudIdAlreadyBoundIsRefused() throws Exception {
		signIn(server, "kc_chen", "kc2014");
		LoginBindUserAccountActivity activity = Robolectric.buildActivity(LoginBindUserAccountActivity.class,
				new Intent().putExtra("userid", "zhangming")).setup().get();
		((EditText) activity.findViewById(R.id.password_et)).setText("zm2014");
		activity.doAction(null);
		// A cloud id that is already bound is refused, and the existing binding on fl-1001 stays
		// unchanged.
		assertTrue(waitFor(() -> "绑定不成功，已经绑定过".equals(dialogText())));
		assertEquals("kc_zhang", server.accounts.byToken("fl-1001").getString("lawtime"));
	}

	@Test
	public void registrationChecksEachFieldThenRegistersBindsAndLogsIn() throws Exception {
		signIn(server, "kc_wu", "kw2014");
		LoginWeiLiUserRegisterActivity activity = Robolectric
				.buildActivity(LoginWeiLiUserRegisterActivity.class, prefill()).setup().get();
		EditText realName = (EditText) activity.findViewById(R.id.reg_realname);
		assertEquals("吴刚", realName.getText().toString());
		assertEquals("13500007777", ((EditText) activity.findViewById(R.id.reg_phone)).getText().toString());

		activity.doAction(null);
		// The practice area is checked before anything else, even though the prefilled fields are
		// complete.
		assertEquals("请输入您的执业地区...", dialogText());

		activity.getcity(null);
		Intent city = nextStarted();
		assertEquals(FLGetCityActivityV2.class.getName(), city.getComponent().getClassName());
		// Simulates the city picker returning. The city name is shown in reg_address, and the id
		// is later sent as areacode.
		shadowOf(activity).receiveResult(city, Activity.RESULT_OK,
				new Intent().putExtra("id", "320100").putExtra("city", "南京市"));
		assertEquals("南京市", ((TextView) activity.findViewById(R.id.reg_address)).getText().toString());

		int[] fields = {R.id.reg_realname, R.id.reg_idcard, R.id.reg_lawyer_room, R.id.reg_phone};
		String[] asks = {"请输入您的真实姓名...", "请输入您的执业证号...", "请输入您的执业律所...", "请输入您的手机号码..."};
		for (int i = 0; i < fields.length; i++) { // each prefilled field, emptied, asks for itself
			EditText field = (EditText) activity.findViewById(fields[i]);
			String was = field.getText().toString();
			field.setText("");
			activity.doAction(null);
			assertEquals(asks[i], dialogText());
			// Putting the value back lets the next run of doAction get past this field and reach
			// the next check, since the checks stop at the first failure.
			field.setText(was);
		}
		activity.doAction(null);
		// Once the prefilled fields pass, the user name, the password and the confirmation are
		// checked in that order.
		assertEquals("请输入用户名...", dialogText());
		((EditText) activity.findViewById(R.id.reg_username)).setText("zhangming");
		activity.doAction(null);
		assertEquals("请设置登录密码...", dialogText());
		((EditText) activity.findViewById(R.id.reg_passwd)).setText("wg2014");
		activity.doAction(null);
		assertEquals("请输入确认密码...", dialogText());

		((EditText) activity.findViewById(R.id.reg_commitpasswd)).setText("wg2015");
		activity.doAction(null);
		assertEquals("两次输入密码不一致...", dialogText());

		((EditText) activity.findViewById(R.id.reg_commitpasswd)).setText("wg2014");
		activity.doAction(null);
		// A name that is already taken is refused by the server, so the test waits for the reply.
		assertTrue(waitFor(() -> "用户已存在!".equals(dialogText())));

		((EditText) activity.findViewById(R.id.reg_username)).setText("wugang");
		activity.doAction(null);
		Intent next = waitStarted();
		assertEquals(TinyLawMainActivity.class.getName(), next.getComponent().getClassName());
		// Registration sends the area id from the picker, then logs in with the new name. The new
		// cloud account ends up bound to the lawtime login of the session.
		assertEquals("320100", server.last("weilv.app.cloud.regist").get("areacode"));
		assertEquals("wugang", server.last("weilv.app.cloud.login").get("username"));
		String token = UserSession.getUser(activity).getCloudUserInfo().getFindlaw();
		assertEquals("kc_wu", server.accounts.byToken(token).getString("lawtime"));
	}

	/** The registration screen as the lawtime profile of kc_wu opens it. */
	private static Intent prefill() {
		return new Intent().putExtra("realname", "吴刚").putExtra("mobil", "13500007777")
				.putExtra("lawercode", "13201201410005").putExtra("lawerroom", "江苏金陵律师事务所");
	}

	@Test
	public void registeringWhenTheLawtimeAccountWasBoundMeanwhileSaysSo() throws Exception {
		signIn(server, "kc_wu", "kw2014");
		// Binding that cloud token to the same lawtime login on the server, after sign-in, makes
		// the bind step of registration find it already bound.
		server.accounts.byToken("fl-1002").put("lawtime", "kc_wu");
		LoginWeiLiUserRegisterActivity activity = Robolectric
				.buildActivity(LoginWeiLiUserRegisterActivity.class, prefill()).setup().get();
		activity.getcity(null);
		// The picker result carries only an id, which is all registration needs for areacode.
		shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("id", "320100"));
		((EditText) activity.findViewById(R.id.reg_username)).setText("wugang");
		((EditText) activity.findViewById(R.id.reg_passwd)).setText("wg2014");
		((EditText) activity.findViewById(R.id.reg_commitpasswd)).setText("wg2014");
		activity.doAction(null);
		assertTrue(waitFor(() -> "绑定不成功，已经绑定过".equals(dialogText())));
		// The refused bind leaves the user on the register screen.
		assertNull(nextStarted());
	}

	@Test
	public void licenceShowsTheTextOfItsAsset() throws Exception {
		Activity activity = Robolectric.buildActivity(LoginWeiLiUserRegisterLicenseActivity.class).setup().get();
		TextView text = (TextView) activity.findViewById(R.id.lawservice_agreement_contenct_tv);
		// The licence text is loaded asynchronously, so the test waits for its opening words
		// before checking its body.
		assertTrue(waitFor(() -> text.getText().toString().startsWith("微律用户注册协议")));
		assertTrue(text.getText().toString().contains("执业证号"));
	}
}
