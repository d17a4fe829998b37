/*
 * Lets the signed-in user bind a mobile number. The number is prefilled from the "mobil" extra.
 * sendVcode(View) requests a verification code through LawyerApi and starts a java.util.Timer
 * countdown. submit checks both fields before LawyerApi.bindMobile sends them with the account's
 * auth token. The countdown value, the Timer and its task are fields of this activity, and the
 * BindCountdownTask and BindMobileHandler objects are given this activity. onDestroy calls
 * stopCountdown so the timer thread does not keep running after the screen is gone.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.util.TextFormat;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号码
 */
public class FLBindMobileActivity extends BaseActivity{
	
	FLBindMobileActivity activity;
	
	private EditText mobileInput;
	private EditText vcodeInput;
	private String mobile = "";
	
	TextView mobileRouteTv;
	TextView captRouteTv;
	
	Button resendBtn;
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Set to 60 by sendVcode(View) before each countdown starts. It is package-private, so other
	 * classes in this package can read and change it.
	 */
	int countdown = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_bindmobile_activity); 
		activity = this;
		Intent intent = this.getIntent();
		// Only the extra key "mobil" is read; a caller that uses any other key leaves the input
		// blank.
		if(intent != null && intent.hasExtra("mobil"))
			mobile = intent.getStringExtra("mobil");
		initViews();
		initListeners();
	}
	
	private void initViews() {
		setTitleText("绑定手机");
		mobileInput = (EditText)findViewById(R.id.bindmobile_mobile_input);
		vcodeInput = (EditText)findViewById(R.id.bindmobile_vcode_input);
		mobileRouteTv = (TextView)findViewById(R.id.bindmobile_mobileroute_tv);
		captRouteTv = (TextView)findViewById(R.id.bindmobile_captroute_tv);
		resendBtn = (Button)findViewById(R.id.bindmobile_resend_btn);
		if(mobileInput != null && mobile != null){
			mobileInput.setText(mobile);
		}
	}

	/**
	 * 添加监听事件
	 */
	private void initListeners() {
		if(mobileInput != null)
			mobileInput.addTextChangedListener(new BindMobileInputWatcher(this));
			
		if(vcodeInput != null)
			vcodeInput.addTextChangedListener(new BindVcodeInputWatcher(this));
	}
	
	/**
	 * 获取验证码
	 * @param mobile
	 */
	private void sendVcode(String mobile){
		LawyerApi.sendVcode(mobile, "0003", new BindSendVcodeCallback(this),activity,
				"正在发送手机校验码...");
	}
	/**
	 * 用户绑定手机号码
	 * @param vcode
	 * @param mobile
	 */
	private void bindMobile(String vcode,String mobile){
		// No request is made when no account is stored, so tapping submit while signed out does
		// nothing visible.
		if(AccountManager.getAccount(activity) != null){
			LawyerApi.bindMobile(AccountManager.getAccount(activity).getAuthtoken(),
					mobile,vcode,new BindMobileCallback(this,mobile),activity, "正在绑定手机号码...");
		}
	}
	/**
	 * 动态改变获取验证码按钮状态(开始)
	 */
	private void startCountdown(){
		// Both objects are created only when null. stopCountdown sets them back to null, because a
		// cancelled Timer or TimerTask cannot be scheduled again.
		if(timer == null)
			timer = new Timer();
		if(timerTask == null)
			timerTask = new BindCountdownTask(this);
		
		// The task first runs after 70 ms and then every 1000 ms, until stopCountdown cancels it.
		timer.schedule(timerTask, 70, 1000);
	}
	
	final void stopCountdown(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
		
	}
	
	@Override
	public void goBack(View view){
		finish();
	}

	/**
	 * 提交，绑定手机
	 * @param view
	 */
	public void submit(View view){
		boolean isOK = true;
		// The number is checked first, and the code only when the number is valid, so each tap
		// shows at most one hint. The code is trimmed only for the emptiness test; both values are
		// sent as typed.
		if(mobileInput == null || !TextFormat.isMobile(mobileInput.getText().toString())){
			isOK = false;
			if(mobileRouteTv != null)
				mobileRouteTv.setVisibility(View.VISIBLE);
		}else if(vcodeInput == null || vcodeInput.getText() == null || vcodeInput.getText().toString().trim().length() <= 0){
			isOK = false;
			if(captRouteTv != null)
				captRouteTv.setVisibility(View.VISIBLE);
		}
		
		if(isOK){
			bindMobile(vcodeInput.getText().toString(), mobileInput.getText().toString());
		}
	}
	/**
	 * 重新发送手机验证码
	 * @param view
	 */
	public void sendVcode(View view){
		// Only the trimmed length must be 11; TextFormat.isMobile is not applied here as it is in
		// submit. The button is disabled and the countdown started right after the request is
		// issued, without waiting for its reply.
		if(mobileInput != null && mobileInput.getText().toString() != null && mobileInput.getText().toString().trim().length() == 11){
			if(resendBtn != null)
				resendBtn.setEnabled(false);
			countdown = 60;
			sendVcode(mobileInput.getText().toString().trim());
			startCountdown();
		}else{
			ToastUtil.show(activity, "请输入11位手机号码");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops further timer ticks once the activity is being
		// torn down.
		stopCountdown();
		super.onDestroy();
	}

	Handler handler = new BindMobileHandler(this);
	
}
