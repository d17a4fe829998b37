/*
 * Login screen. goLogin checks the two fields, login sends the credentials through LawyerApi.login
 * with a LoginResponseHandler that holds this activity, and handleLoginResult turns the JSON reply
 * into session state and the next screen. The form is prefilled from the saved login name and the
 * session user. Touch listeners are attached to both fields, and scheduleDelayed posts a
 * LoginScrollRunnable through the shared handler.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.PrefsUtils;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.emodel.LoginState;
import com.renlalia.lawyerassistant.entity.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录page
 * 
 */
public class LoginActivity extends BaseActivity {

	LoginActivity activity;

	private EditText usernameEt;
	private EditText passwordEt;
	/**
	 * Written to the "loginname" preference by handleLoginResult only when the account has cloud
	 * info; when read back non-null, the form is prefilled.
	 */
	private String savedLoginName;
	ScrollView scrollView;
	private LinearLayout bottomLayout;

	Handler handler = new LoginHandler(this);

	/**
	 * Posts a LoginScrollRunnable to run 300 ms later; repeated calls queue separate runnables
	 * rather than replacing one.
	 */
	final void scheduleDelayed() {
		handler.postDelayed(new LoginScrollRunnable(this), 300L);
	}

	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		activity = this;
		initTitleBar();
	}

	/**
	 * Binds the form fields and scroll view, prefills saved credentials and installs the touch
	 * listeners; it must run after setContentView or the lookups return null.
	 */
	private void initTitleBar() {

		usernameEt = (EditText) findViewById(R.id.username_et);
		passwordEt = (EditText) findViewById(R.id.password_et);

		scrollView = (ScrollView) findViewById(R.id.login_sv);
		User user = UserSession.getUser(activity);

		savedLoginName = PrefsUtils.getString(activity, "loginname");

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_lt);

		if (savedLoginName != null) {
			usernameEt.setText(savedLoginName);
			// The password is taken from the session user rather than from preferences.
			passwordEt.setText(user.getLoginpswd());
		}

		usernameEt.setOnTouchListener(new LoginTouchListener(this));

		passwordEt.setOnTouchListener(new LoginFocusListener(this));
		
		
	}

	public void goLogin(View v) {
		// The username is checked before the password, so only the first missing field is
		// reported; both values are trimmed before being sent.
		boolean isOk = true;
		String msg = "";
		if (usernameEt == null || usernameEt.getText().toString() == null
				|| usernameEt.getText().toString().trim().length() <= 0) {
			isOk = false;
			msg = "请输入用户名...";
		}

		if (isOk) {
			if (passwordEt == null || passwordEt.getText().toString() == null
					|| passwordEt.getText().toString().trim().length() <= 0) {
				isOk = false;
				msg = "请输入密码...";
			}
		}
		if (!isOk) {
			Dialogs.showMessage(activity, msg);
		} else {
			login(usernameEt.getText().toString().trim(), passwordEt.getText()
					.toString().trim());
		}
	}

	public void login(final String username, final String password) {
		LawyerApi.login(username, password, new LoginResponseHandler(this,
				username, password), activity,
				"正在验证用户登录信息...");
	}

	/**
	 * 处理登录结果
	 * 
	 * @param rs
	 * @param username
	 * @param password
	 */
	final void handleLoginResult(JSONObject rs, String username, String password) {
		try {
			// Only a reply whose "state" equals LoginState._1's code counts as success; any other
			// state shows its LoginState description, and a reply without "state" does nothing.
			if (rs != null && rs.has("state") && rs.getString("state") != null) {
				String state = rs.getString("state");
				if (state.equals(LoginState._1.getCode())) {
					UserSession.clearUser(activity);
					UserSession.saveUser(activity, rs);
					UserSession.saveLoginInfo(activity, username, password);
					User user = UserSession.getUser(activity);
					// No cloud info but lawtime info: query for a linked cloud account, adding
					// mobile and lawyercode only when present, so an empty map is sent if both are
					// null.
					if (user.getCloudUserInfo() == null
							&& user.getLawtimeInfo() != null) {
						String m = user.getLawtimeInfo().getMobile();
						String code = user.getLawtimeInfo().getLawyerCode();
						Map<String, String> params = new HashMap<String, String>();
						if (m != null) {
							params.put("mobile", m);
						}
						if (code != null) {
							params.put("lawyercode", code);
						}
						LawyerApi.relateAccount(params, new BindUserCheckHandler(
								this, m, user),
								activity, "查询微律云账号...");
					} else if (user.getCloudUserInfo() != null) {
						UserSession.saveLoginInfo(activity, username, password);
						PrefsUtils.putString(activity, "loginname",
								username);
						startActivity(new Intent(activity,
								TinyLawMainActivity.class));
					}
					// RESULT_OK is set on every success path, including the relation query and the
					// case where neither info is present, which opens no screen.
					setResult(RESULT_OK);

				} else {
					Dialogs.showMessage(activity,
							LoginState.getDescribe(state));

				}
			}
		} catch (JSONException e1) {
			// A malformed reply is only logged; the user sees no message.
			AppLog.infoWithException("登录数据解释", e1);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only request code 0 is handled, and only its RESULT_OK closes this screen; every other
		// code and result is ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
	}

}
