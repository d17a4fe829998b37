/*
 * Binds to a cloud account whose user id arrives in the "userid" extra. The user enters that
 * account's password, and doAction sends it with the session's lawtime authtoken through
 * LawyerApi.bindCloud to a BindAccountHandler. login and handleLoginResult then handle the sign-in
 * that follows.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.AppLog;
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
 * 绑定账号1
 * 
 */
public class LoginBindUserAccountActivity extends BaseActivity {

	private EditText passwordEt;
	LoginBindUserAccountActivity activity;
	private TextView accountTv;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.login_bind1_activity);
		initTitleBar();

	}

	private void initTitleBar() {
		setTitle("微云账号绑定");
		setRightText("提交");
		String name = getIntent().getStringExtra("userid");

		accountTv = (TextView) findViewById(R.id.bind_account);
		// Throws if the "userid" extra is absent, so callers must supply it.
		accountTv.setText(name.toString());

	}

	@Override
	public void doAction(final View v) {
		// Looked up on each submit rather than in initTitleBar, so passwordEt stays null until the
		// first doAction.
		passwordEt = (EditText) findViewById(R.id.password_et);

		String name = getIntent().getStringExtra("userid");
		String pass = passwordEt.getText().toString();

		// Only a blank password is rejected; the password itself is sent untrimmed.
		if (pass == null || pass.trim().length() <= 0) {
			Dialogs.showMessage(activity, "密码不能为空！！");
		} else {
			User user = UserSession.getUser(activity);
			Map<String, String> params = new HashMap<String, String>();
			// Requires a session user with lawtime info and a non-null authtoken, or this line
			// throws.
			params.put("authtoken", user.getLawtimeInfo().getAuthtoken()
					.toString());
			params.put("c_username", name);
			params.put("c_password", pass);

			LawyerApi.bindCloud(params, new BindAccountHandler(
					this, name, pass), activity,
					"绑定微律云。。。");
		}
	}

	public void login(final String username, final String password) {
		LawyerApi.login(username, password, new BindAccountLoginHandler(
				this, username, password), activity,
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
			if (rs != null && rs.has("state") && rs.getString("state") != null) {
				String state = rs.getString("state");
				// On success the session is replaced by the reply. Unlike LoginActivity,
				// credentials are saved only when cloud info is present, and an account without it
				// is sent to LoginWeiLiUserRegisterActivity with no extras.
				if (state.equals(LoginState._1.getCode())) {
					UserSession.clearUser(activity);
					UserSession.saveUser(activity, rs);
					User user = UserSession.getUser(activity);
					if (user.getCloudUserInfo() == null
							&& user.getLawtimeInfo() != null) {
						startActivity(new Intent(activity,
								LoginWeiLiUserRegisterActivity.class));
					} else if (user.getCloudUserInfo() != null) {
						UserSession.saveLoginInfo(activity, username, password);
						startActivity(new Intent(activity,
								TinyLawMainActivity.class));
					}
					setResult(RESULT_OK);
				} else {
					Dialogs.showMessage(activity,
							LoginState.getDescribe(state));

				}

			}
		} catch (JSONException e1) {
			AppLog.infoWithException("登录数据解释", e1);
		}
	}

}
