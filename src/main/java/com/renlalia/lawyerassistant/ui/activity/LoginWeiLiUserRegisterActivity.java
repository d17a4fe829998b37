/*
 * Registration form for a new cloud account, prefilled from the launching intent. The practice
 * area is picked through FLGetCityActivityV2 via getcity and comes back in onActivityResult.
 * Submitting runs doAction, whose validation in initTitleBar sends the form through
 * LawyerApi.register to WeiliRegisterHandler. login and handleLoginResult handle the sign-in that
 * follows, and weililicense shows the service agreement.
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
import com.renlalia.lawyerassistant.ui.fl.activity.FLGetCityActivityV2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号-微律帐号注册
 * 
 */
public class LoginWeiLiUserRegisterActivity extends BaseActivity {
	LoginWeiLiUserRegisterActivity activity;

	private EditText realNameEt;
	private EditText idCardEt;
	private EditText lawyerRoomEt;
	private EditText phoneEt;
	private EditText usernameEt;
	private EditText passwordEt;
	private EditText confirmPasswordEt;
	private TextView addressTv;
	/**
	 * These are read from the fields on each submit, except areaCode and city, which only the city
	 * picker's result sets.
	 */
	private String realName, lawyerCode, lawyerRoom, city, phone, areaCode,
			confirmPassword;
	String username, password;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.login_weili_register_activity);
		initViews();

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request code 0 is the one getcity passes to the picker, and -1 equals RESULT_OK. A
		// missing "id" or "city" extra resets that value to null, so a bad pick fails the area
		// check instead of keeping an earlier choice.
		switch (requestCode) {

		case 0:
			if (resultCode == -1) {

				if (data != null) {
					if (data.hasExtra("id")) {
						areaCode = data.getStringExtra("id");
					} else {
						areaCode = null;
					}
					if (data.hasExtra("city")) {
						city = data.getStringExtra("city");
					} else {
						city = null;
					}

					addressTv.setText(city);
				}

			}
			break;
		}

	}

	private void initViews() {
		setTitle("绑定微律云账号");
		setRightText("提交");

		realNameEt = (EditText) findViewById(R.id.reg_realname);
		idCardEt = (EditText) findViewById(R.id.reg_idcard);
		lawyerRoomEt = (EditText) findViewById(R.id.reg_lawyer_room);
		addressTv = (TextView) findViewById(R.id.reg_address);
		phoneEt = (EditText) findViewById(R.id.reg_phone);
		usernameEt = (EditText) findViewById(R.id.reg_username);
		passwordEt = (EditText) findViewById(R.id.reg_passwd);
		confirmPasswordEt = (EditText) findViewById(R.id.reg_commitpasswd);

		// Prefills from the extras "realname", "lawercode", "lawerroom" and "mobil"; the lawyer
		// code goes into idCardEt, and a missing extra leaves its field empty.
		Intent intent = getIntent();
		realNameEt.setText(intent.getStringExtra("realname"));
		idCardEt.setText(intent.getStringExtra("lawercode"));
		lawyerRoomEt.setText(intent.getStringExtra("lawerroom"));
		phoneEt.setText(intent.getStringExtra("mobil"));
	}

	@Override
	public void doAction(final View v) {
		initTitleBar();
	}

	/**
	 * Validates and submits. Checks run in field order and stop at the first failure, whose
	 * message is shown; for example, an empty username with every earlier field filled shows
	 * "请输入用户名...".
	 */
	public void initTitleBar() {

		boolean isOk = true;
		String msg = "";
		realName = realNameEt.getText().toString().trim();
		lawyerCode = idCardEt.getText().toString().trim();
		lawyerRoom = lawyerRoomEt.getText().toString().trim();
		phone = phoneEt.getText().toString().trim();
		username = usernameEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		confirmPassword = confirmPasswordEt.getText().toString().trim();

		if (realName == null || realName.length() <= 0) {
			isOk = false;
			msg = "请输入您的真实姓名...";
		}
		if (isOk) {
			if (idCardEt == null || idCardEt.length() <= 0) {
				isOk = false;
				msg = "请输入您的执业证号...";
			}
		}
		if (isOk) {
			if (lawyerRoom == null || lawyerRoom.length() <= 0) {
				isOk = false;
				msg = "请输入您的执业律所...";
			}
		}
		// areaCode has no text field of its own; it is set only after a city is picked, so
		// submitting before picking fails here.
		if (isOk) {
			if (areaCode == null || areaCode.length() <= 0) {
				isOk = false;
				msg = "请输入您的执业地区...";
			}
		}
		if (isOk) {
			if (phone == null || phone.length() <= 0) {
				isOk = false;
				msg = "请输入您的手机号码...";
			}
		}
		if (isOk) {
			if (username == null || username.length() <= 0) {
				isOk = false;
				msg = "请输入用户名...";
			}
		}
		if (isOk) {
			if (password == null || password.length() <= 0) {
				isOk = false;
				msg = "请设置登录密码...";
			}
		}
		if (isOk) {
			if (confirmPassword == null || confirmPassword.length() <= 0) {
				isOk = false;
				msg = "请输入确认密码...";
			}
		}

		if (isOk) {
			// Both passwords were trimmed, so trailing spaces in either entry do not count as a
			// mismatch.
			if (!(password.equals(confirmPassword))) {
				isOk = false;
				msg = "两次输入密码不一致...";
			}
		}

		if (!isOk) {

			Dialogs.showMessage(activity, msg);

		} else {

			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", username);
			params.put("password", password);
			params.put("mobile", phone);
			// realName is sent under both "username" and "realname", while the chosen login name
			// goes under "userid".
			params.put("username", realName);
			params.put("lawyerCode", lawyerCode);
			params.put("lawyerLawroom", lawyerRoom);
			params.put("areacode", areaCode);
			params.put("realname", realName);
			LawyerApi.register(params, new WeiliRegisterHandler(this),
					activity, "正在提交注册信息...");
		}

	}

	public void login(final String username, final String password) {
		LawyerApi.login(username, password, new WeiliLoginHandler(this,
				username, password), activity,
				"正在验证用户登录信息...");
	}

	public void getcity(final View v) {
		// Request code 0 must match the case handled in onActivityResult.
		FLGetCityActivityV2.start(activity, 0);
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
			// Success is handled as on the other login screens, except that an account still
			// lacking cloud info reopens this registration screen with no extras, so its fields
			// start empty.
			if (rs != null && rs.has("state") && rs.getString("state") != null) {
				String state = rs.getString("state");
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

	public void weililicense(final View v) {
		// Opens the service agreement screen, not for a result.
		Intent intent = new Intent(activity,
				LoginWeiLiUserRegisterLicenseActivity.class);
		startActivity(intent);
	}

}
