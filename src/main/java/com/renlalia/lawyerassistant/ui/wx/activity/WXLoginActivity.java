/*
 * Logs into a public account. goLogin checks the fields, login sends the request with a
 * LoginCallback, and handleLoginResult stores the token from redirect_url, opens
 * WXMessageActivity, asks WXMsgDialog for messages, starts WXNewMsgService and closes with
 * RESULT_OK. On failure LoginCallback reveals the captcha row and calls refreshCaptcha, after
 * which goLogin also requires a captcha.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.api.WeixinApi;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.service.WXNewMsgService;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.activity.LoadWebView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信公众号登录页
 * 
 */
public class WXLoginActivity extends BaseActivity {
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText captchaEdit;
	private ImageView captchaImage;
	WXLoginActivity activity;

	public static void startFromFragment(Fragment fragment, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), WXLoginActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, WXLoginActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_login_activity);
		activity = this;
		initTitleBar();
	}

	private void initTitleBar() {
		setTitleText("微信公众号");
		usernameEdit = (EditText) findViewById(R.id.username_et);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		captchaEdit = (EditText) findViewById(R.id.vcode_et);
		captchaImage = (ImageView) findViewById(R.id.vcode_img);
	}

	/**
	 * The checks run in order and stop at the first problem, so only one message is shown; for
	 * example, an empty username and an empty password report only the username.
	 */
	public void goLogin(View view) {
		boolean isValid = true;
		String message = "";
		if (usernameEdit == null || usernameEdit.getText().toString() == null || usernameEdit.getText().toString().trim().length() <= 0) {
			message = "请输入用户名...";
			isValid = false;
		}
		if (isValid && (passwordEdit == null || passwordEdit.getText().toString() == null || passwordEdit.getText().toString().trim().length() <= 0)) {
			message = "请输入密码...";
			isValid = false;
		}
		// The captcha is required only while the vcode_lt row is visible, which LoginCallback
		// turns on after a failed attempt.
		if (isValid && findViewById(R.id.vcode_lt) != null && findViewById(R.id.vcode_lt).getVisibility() == View.VISIBLE
				&& (captchaEdit == null || captchaEdit.getText().toString() == null || captchaEdit.getText().toString().trim().length() <= 0)) {
			message = "请输入验证码...";
			isValid = false;
		}
		if (!isValid) {
			Dialogs.showMessage(activity, message);
		} else {
			// The password passes through StringUtils.digest before it is sent, and that digest,
			// not the typed text, is what LoginCallback later hands to UserSession.saveWxUser; the
			// captcha is null while its row is hidden.
			login(usernameEdit.getText().toString().trim(), StringUtils.digest(passwordEdit.getText().toString().trim()),
					findViewById(R.id.vcode_lt).getVisibility() == View.VISIBLE ? captchaEdit.getText().toString().trim() : null);
		}
	}

	/**
	 * 更换验证码
	 * 
	 * @param view
	 */
	public void goChange(View view) {
		refreshCaptcha();
	}

	/**
	 * 打开微信公众号页面
	 * 
	 * @param view
	 */
	public void openService(View view) {
		LoadWebView.startWithUrl("微信公众号", AppConstants.weixinAboutUrl, activity);
	}

	/****************** BEGIN LOGIC ************************/
	/**
	 * 登录
	 */
	private void login(String username, String password, String captcha) {
		WeixinApi.login(username, password, captcha, new LoginCallback(this, username, password), activity, "正在验证用户登录信息...");
	}

	/**
	 * 请求完成后处理结果
	 * 
	 * @param json
	 */
	void handleLoginResult(JSONObject json, String username, String password) {
		// A response without redirect_url, or one whose URL lacks token=, does nothing here and
		// leaves the user on the login screen with no message.
		if (json != null && json.has("redirect_url")) {
			try {
				String redirect_url = json.getString("redirect_url");
				if (redirect_url != null && redirect_url.indexOf("token=") != -1) {
					// The token is everything after the first token= up to the end of the URL; for
					// redirect_url "/home?t=home&token=123" the saved token is "123".
					UserSession.saveWxUser(username, password, redirect_url.substring(redirect_url.indexOf("token=") + "token=".length(), redirect_url.length()),
							activity);
					// The session is saved before WXMessageActivity starts because that screen
					// reads UserSession.getWxUser for its head image and its message cache.
					WXMessageActivity.start(activity, 0);
					setResult(RESULT_OK);
					WXMsgDialog.getInstance().requestMessages();
					startService(new Intent(activity, WXNewMsgService.class));
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Username of the last failed attempt, used in the captcha URL; it is null until LoginCallback
	 * sets it.
	 */
	String lastUsername;

	/** 加载验证码 */
	final void refreshCaptcha() {
		// Clears the old entry, then appends the current time in milliseconds as r, so each
		// captcha URL differs from the one before it.
		captchaEdit.setText("");
		ImageLoader.getInstance(activity).display(captchaImage,
				new StringBuffer(AppConstants.weixinUrl).append("/cgi-bin/verifycode?username=").append(lastUsername).append("&r=").append(new Date().getTime())
						.toString(), null);
	}
	/****************** END LOGIC **********************/
}
