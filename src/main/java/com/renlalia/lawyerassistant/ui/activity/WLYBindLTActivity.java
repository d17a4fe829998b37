/*
 * Login form that links a lawtime account to the current user. A tap on the login button checks
 * that both fields are non-blank and sends them, with the stored findlaw value, to
 * LawyerApi.bindLawtime; the reply code goes to onBindResult. On success the app logs in again,
 * and handleLoginResponse saves the new session, opens LTMainActivity and finishes. finish always
 * returns RESULT_OK with a change flag, which is true only after that re-login succeeds.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalia.aframe.LogUtil;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.application.SysApplication;
import com.renlalia.lawyerassistant.emodel.LoginState;
import com.renlalia.lawyerassistant.ui.lt.activity.LTMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WLYBindLTActivity extends BaseActivity implements OnClickListener {

	private EditText usernameEdit;
	private EditText passwordEdit;
	private TextView loginButton;
	ScrollView scrollView;
	private boolean bindChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wly_bind_lt_layout);
		setLeftButton("返回");
		setRightIcon(View.GONE);
		setTitle("法律快车登录");
		initTitleBar();
	}

	/**
	 * Must run after setContentView, since each lookup is used at once to attach listeners.
	 */
	private void initTitleBar() {
		usernameEdit = ((EditText) findViewById(R.id.et_username));
		passwordEdit = ((EditText) findViewById(R.id.et_pass));
		loginButton = ((TextView) findViewById(R.id.tv_login_and_bind));
		scrollView = (ScrollView) findViewById(R.id.sv_bind_parent);
		loginButton.setOnClickListener(this);
		usernameEdit.setOnTouchListener(new WLYBindLTTouchListener(this));
		passwordEdit.setOnTouchListener(new WLYBindLTDismissTouchListener(this));
	}

	/**
	 * Runs WLYBindLTScrollRunnable once on handler's thread after 300 ms.
	 */
	final void scrollToInputDelayed() {
		handler.postDelayed(new WLYBindLTScrollRunnable(this), 300);
	}

	// 需要在返回时告知上一页是否有改变
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("change", bindChanged);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	/**
	 * Created as a field initializer, so it exists before onCreate and any listener can post to
	 * it.
	 */
	Handler handler = new WLYBindLTHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_and_bind: {
			String username = usernameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// Blank means empty after trimming, so a field holding only spaces is rejected too.
			if (username == null || username.trim().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_LONG).show();
			} else if (password == null || password.trim().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_LONG).show();
			} else {
				LawyerApi.bindLawtime(username, password,
						UserSession.getUser(this).getCloudUserInfo().getFindlaw(),
						new WLYBindLTHttpCallback(this), this, "正在验证信息中...");
			}
		}
			break;

		}
	}

	/**
	 * The toasts give the meaning of each code: 01 bound, 02 wrong account or password, 03 already
	 * bound. A null result or any other code shows nothing.
	 */
	final void onBindResult(String result) {
		if (result != null) {
			if (result.equals("01")) {
				Toast.makeText(WLYBindLTActivity.this, "绑定成功", 0).show();
				// The re-login uses the current user's stored name and password, not the lawtime
				// fields just typed.
				loginWithCredentials(UserSession.getUser(this).getLoginname(), UserSession.getUser(this)
						.getLoginpswd());
			} else if (result.equals("02")) {
				Toast.makeText(WLYBindLTActivity.this, "账号密码验证错误", 0).show();
			} else if (result.equals("03")) {
				Toast.makeText(WLYBindLTActivity.this, "绑定不成功，已经绑定过", 0).show();
			}
		}
	}

	/**
	 * Counts non-success login replies; with the check below, four retries can follow the first
	 * try, five requests in all.
	 */
	int retryCount = 0;
	void loginWithCredentials(String username, String password) {
		LawyerApi.login(username, password,
				new WLYBindLTRetryHttpCallback(this, username, password), this, "正在验证用户登录信息...");
	}

	/**
	 * Success means state equals LoginState._1's code. bindChanged is set before finish so that
	 * the result reports a change. A null reply, or one without a state, ends here with no retry.
	 */
	final void handleLoginResponse(JSONObject obj,String username,String password) {
		try {
			if ((obj != null) && (obj.has("state"))	&& (obj.getString("state") != null))
				if (obj.getString("state").equals(
						LoginState._1.getCode())) {
					UserSession.clearUser(this);
					UserSession.saveUser(this, obj);
					UserSession.saveLoginInfo(this, username, password);
					SysApplication.getInstance().uploadUserToken();
					Intent intent = new Intent(this, LTMainActivity.class);
					startActivity(intent);
					bindChanged = true;
					finish();
				} else { 
					if(retryCount<4)
					{
						retryCount++;
						loginWithCredentials(username, password);
					}
				}
		} catch (JSONException localJSONException) {
			LogUtil.infoWithException("登录数据解释", localJSONException);
		}
	}
}
