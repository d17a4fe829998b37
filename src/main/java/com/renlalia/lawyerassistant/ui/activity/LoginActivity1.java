/*
 * Provides one login screen shared by four channels: each static launcher starts it for a result
 * with a channel extra. That extra chooses the layout, which stored account prefills the fields,
 * and, after a successful login, which account store is rewritten and which main screen opens.
 * goLogin checks the inputs, and login passes them to ApiClient.login along with a LoginCallback
 * built from this activity and the same credentials. handleLoginResult takes the server JSON with
 * those credentials, then either reports the failure state or saves the account, remembers the
 * credentials and closes the screen.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.ApiClient;
import com.renlalia.lawyerassistant.emodel.LoginState;
import com.renlalia.lawyerassistant.entity.User;
import com.renlalia.lawyerassistant.ui.fl.activity.FLFrogetPasswordActivity;
import com.renlalia.lawyerassistant.ui.fl.activity.FLMainActivity;
import com.renlalia.lawyerassistant.ui.fl.activity.FLRegisterActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSMainActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTMainActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.LMMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录界面
 */
public class LoginActivity1 extends BaseActivity {
	
	/**
	 * This stays null unless the intent carries a "channel" extra, and onCreate, loadSavedLogin
	 * and handleLoginResult all call equals on it, so the screen must be started with that extra,
	 * as the four launchers do.
	 */
	private String channel = null; 	//渠道标识
	private EditText usernameEdit;	//登录名栏
	private EditText passwordEdit;	//密码栏
	
	LoginActivity1 activity;	//对象把柄
	
	/**
	 * 启动登录界面(findlaw.cn)
	 * @param activity 父窗口
	 * @param requestCode 请求码
	 */
	public static void flLogin(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoginActivity1.class);
		intent.putExtra("channel", "findlaw.cn");
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 启动登录界面(ls.cn)
	 * @param activity 父窗口
	 * @param requestCode 请求码
	 */
	public static void lsLogin(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoginActivity1.class);
		intent.putExtra("channel", "ls.cn");
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 启动登录界面(lawtime.cn)
	 * @param activity 父窗口
	 * @param requestCode 请求码
	 */
	public static void ltLogin(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoginActivity1.class);
		intent.putExtra("channel", "lawtime.cn");
		activity.startActivityForResult(intent, requestCode);
	}
	

	/**
	 * 启动登录界面(lawyermarketing.cn)
	 * @param activity 父窗口
	 * @param requestCode 请求码
	 */
	public static void lmLogin(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoginActivity1.class);
		intent.putExtra("channel", "lawyermarketing.cn");
		activity.startActivityForResult(intent, requestCode);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the Context for toasts, intents and AccountManager calls, including those made
		// in handleLoginResult.
		activity = this;
		//获取标识
		Intent intent = getIntent();
		if ( intent.hasExtra("channel") ) {
			channel = intent.getStringExtra("channel");
		} 
		
		//判断渠道标识对应相应的登陆界面
		if ( channel.equals("findlaw.cn") ) {
			setContentView(R.layout.fl_login_activity);
		} else if ( channel.equals("ls.cn") ) {
			setContentView(R.layout.ls_login_activity);
		} else if ( channel.equals("lawtime.cn") ) {
			setContentView(R.layout.lt_login_activity);
		} else if ( channel.equals("lawyermarketing.cn")) {
			setContentView(R.layout.lm_login_activity);
		}
		//加载数据
		loadSavedLogin();
	}
	
	/**
	 * 跳转到注册界面
	 * @param view
	 */
	public void goRegister(View view){
		// Every channel opens the FL register and forgot-password screens.
		startActivity(new Intent(activity, FLRegisterActivity.class));
	}

	/**
	 * 找回密码
	 * @param view
	 */
	public void doForgetPswd(View view){
		startActivity(new Intent(activity, FLFrogetPasswordActivity.class));
	}
	
	/**
	 * 点击登录按钮时
	 * @param view
	 */
	public void goLogin(View view){
		boolean isCheck = true;
		String message = "";
		// The username is checked first, and a blank one stops the password check, so the user
		// sees only one prompt at a time.
		if ( usernameEdit != null && usernameEdit.getText().toString() != null && usernameEdit.getText().toString().trim().length() > 0 ) {
		} else {
			message = "请输入用户名...";
			isCheck = false;
		}
		
		if ( isCheck ) {
			if ( passwordEdit != null && passwordEdit.getText().toString() != null && passwordEdit.getText().toString().trim().length() > 0 ) {
			} else {
				message = "请输入密码...";
				isCheck = false;
			}
		}
		
		if ( !isCheck ) {
			ToastUtil.show(activity, message);
		} else {
			// Both values are trimmed before they are sent, so spaces at either end of a password
			// are dropped.
			login(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
		}
	}
	
	/**
	 * 调用登录接口
	 * @param username 用户名
	 * @param password 密码
	 */
	private void login(final String username, final String password) {
		LoginCallback callback = new LoginCallback(this, username, password);
		ApiClient.login(username, password, channel, callback, activity, "正在验证用户登录信息...");
	}
	
	/**
	 * 登录后的数据处理
	 * @param json 登录返回的数据
	 * @param username 用户名
	 * @param password 密码
	 */
	final void handleLoginResult(JSONObject json, String username, String password) {
		try {
			// A null response, a missing state or a JSONException leaves the screen open and shows
			// no toast.
			if (json != null && json.has("state") && json.getString("state") != null) {
				String state = json.getString("state");
				// Only the code of LoginState._1 counts as success; any other state is turned into
				// text by LoginState.getDescribe and shown.
				if (state.equals(LoginState._1.getCode())) {
					if ( channel.equals("findlaw.cn") ) {
						AccountManager.clearFlAccount(activity);
						AccountManager.saveFlAccount(activity, json);
						startActivity(new Intent(activity, FLMainActivity.class));
						// RESULT_OK goes back to whichever activity started this screen for a
						// result, even though a main screen is also opened.
						setResult(Activity.RESULT_OK);
					} else if ( channel.equals("ls.cn") ) {
						AccountManager.clearLsAccount(activity);
						AccountManager.saveLsAccount(activity, json);
						startActivity(new Intent(activity, LSMainActivity.class));
						setResult(Activity.RESULT_OK);
					} else if ( channel.equals("lawtime.cn") ) {
						AccountManager.clearLtAccount(activity);
						AccountManager.saveLtAccount(activity, json);
						startActivity(new Intent(activity, LTMainActivity.class));
						setResult(Activity.RESULT_OK);
					} else if ( channel.equals("lawyermarketing.cn") ) {
						
						AccountManager.clearLmAccount(activity);
						AccountManager.saveLmAccount(activity, json);
						startActivity(new Intent(activity, LMMainActivity.class));
						setResult(Activity.RESULT_OK);
					}
					
					//保存用户名，密码
					AccountManager.saveLoginInfo(activity, username, password, channel);
					finish();
				} else {
					ToastUtil.show(activity, LoginState.getDescribe(state));
				}
			}
		} catch (JSONException e) {
			LogUtil.error("登录数据解释", e);
		}
	}
	
	/**
	 * 读取已存储的用户登录数据
	 */
	private void loadSavedLogin(){
		//读取布局中的用户名和密码
		usernameEdit = (EditText) findViewById(R.id.username_et);
		passwordEdit = (EditText) findViewById(R.id.password_et);
		//不同的渠道读取不同的账号数据
		User u = null;
		if ( channel.equals("findlaw.cn") ) {
			u = AccountManager.getFlUser(activity);
		} else if ( channel.equals("ls.cn") ) {
			u = AccountManager.getLsUser(activity);
		} else if ( channel.equals("lawtime.cn") ) {
			u = AccountManager.getLtUser(activity);
		} else if ( channel.equals("lawyermarketing.cn") ) {
			u = AccountManager.getLmUser(activity);
		}
		
		// With no stored user for the channel, both fields stay as the layout left them; otherwise
		// the stored loginname and loginpswd are filled in.
		if (u != null) {
			usernameEdit.setText(u.getLoginname());
			passwordEdit.setText(u.getLoginpswd());
		}
	}
}
