/*
 * Final step of a password reset: the user enters the SMS captcha, a new password and its
 * confirmation, and the app submits them with LawyerApi.resetPassword. The form is inflated into
 * an XScrollView with pull-refresh and load-more turned off. A resend countdown is driven by a
 * Timer that runs CountdownTask2 every second, with a CountdownHandler held in a field. The
 * countdown seconds live in a static field. nextStep reveals the error text of the first field
 * that fails and submits only when all three fields pass.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.aframe.util.TextFormat;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FLResetPasswordActivity extends BaseActivity {

	FLResetPasswordActivity activity;

	private String mobile;

	/**
	 * Stays true when the "isnew" extra is missing.
	 */
	private boolean isNewUser = true;

	/**
	 * Because this field is static, one value is shared by every instance and outlives each
	 * activity. When "isnew" is false, initViews does not reset it, so the countdown goes on from
	 * whatever value an earlier instance left.
	 */
	static int countdownSeconds = 0;

	private Timer timer;
	private TimerTask timerTask;

	private XScrollView scrollView;
	private View formView;

	private EditText captchaInput;
	EditText passwordInput;
	EditText repasswordInput;

	TextView captchaErrorText;
	TextView passwordErrorText;
	TextView repasswordErrorText;

	Button resendButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview);
		activity = this;


		Intent intent = getIntent();

		if(intent!=null && intent.getExtras()!=null ){
			if(intent.getExtras().containsKey("mobile")){
				mobile = intent.getExtras().getString("mobile");
			}
		}

		if(intent!=null && intent.getExtras()!=null ){
			if(intent.getExtras().containsKey("isnew")){
				isNewUser = intent.getExtras().getBoolean("isnew");
			}

		}

		initViews();

		addTextWatchers();

		// The toast appears on every creation, but this screen sends no code here; codes are sent
		// only from reSend.
		ToastUtil.show(activity, "验证码发送成功，请注意查收短信！");

	}

	private void initViews(){
		setTitleText("重设密码");

		// The loading box is hidden at once because the form is built locally.
		findViewById(R.id.loadingStateBox).setVisibility(View.GONE);

		scrollView = (XScrollView) findViewById(R.id.xscrollview);

		// The form is inflated with no parent and then attached to the scroll view with setView.
		formView = LayoutInflater.from(this).inflate(R.layout.fl_resetpassword_activity, null);

		if(formView!=null){

			captchaInput = (EditText)formView.findViewById(R.id.resetpassword_captcha_input);
			passwordInput = (EditText)formView.findViewById(R.id.resetpassword_password_input);
			repasswordInput = (EditText)formView.findViewById(R.id.resetpassword_repassword_input);

			captchaErrorText = (TextView)formView.findViewById(R.id.resetpassword_captroute_tv);
			passwordErrorText = (TextView)formView.findViewById(R.id.resetpassword_pasroute_tv);
			repasswordErrorText = (TextView)formView.findViewById(R.id.resetpassword_repasroute_tv);

			resendButton = (Button)formView.findViewById(R.id.resetpassword_resend_btn);

			if(scrollView!=null){

				scrollView.setPullRefreshEnable(false);
				scrollView.setPullLoadEnable(false);

				scrollView.setView(formView);
			}

			if(isNewUser){
				countdownSeconds = 60;
			}

			// The countdown starts whether or not the seconds were reset.
			startCountdown();


		}


	}

	private void addTextWatchers(){
		if(passwordInput!=null){
			passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		}

		if(captchaInput!=null){
			captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
		}

		if(repasswordInput!=null){
			repasswordInput.addTextChangedListener(new RepasswordTextWatcher(this));
		}

	}

	private void submitReset(String mobile,String captcha,String password){

		if(mobile!=null && captcha!=null && password!=null){

			LawyerApi.resetPassword(mobile, captcha, password, new ResetSubmitCallback(this), activity, "正在提交申请，请稍后...");


		}

	}


	private void sendVcode(String mobile){
		LawyerApi.sendVcode(mobile, "0002", new ResendVcodeCallback(this), activity, "正在发送手机校验码...");
	}




	@Override
	public void goBack(View v){
		finish();
	}


	public void reSend(View view){

		if(resendButton!=null){
			resendButton.setEnabled(false);
		}

		// Each resend restarts the count at 60 seconds.
		if(countdownSeconds!=60){
			countdownSeconds = 60;
		}
		sendVcode(mobile);
		startCountdown();
	}


	public void nextStep(View v){

		boolean b = true;

		// The captcha must be non-empty after trimming. The password and confirmation checks run
		// only if the earlier check passed.
		if(captchaInput!=null && captchaInput.getText()!=null && captchaInput.getText().toString().trim().length()>0){
			b = true;
		}else{
			b = false;
			if(captchaErrorText!=null){
				captchaErrorText.setVisibility(View.VISIBLE);
			}

		}

		if(b && (passwordInput==null || !TextFormat.isValidPassword(passwordInput.getText().toString())) ){
			b = false;
			if(passwordErrorText!=null){
				passwordErrorText.setVisibility(View.VISIBLE);
			}
		}

		// The confirmation must match the password exactly, with no trimming.
		if(b && (repasswordInput == null || passwordInput==null || !passwordInput.getText().toString().equals(repasswordInput.getText().toString())) ){
			b = false;
			if(repasswordErrorText!=null){
				repasswordErrorText.setVisibility(View.VISIBLE);
			}
		}

		if(b){
			// The captcha is submitted as typed, without trimming.
			submitReset(mobile, captchaInput.getText().toString(), passwordInput.getText().toString());
		}


	}


	private void startCountdown(){

		// Repeated calls reuse the same timer. A new task is scheduled only when none exists, so
		// reSend during a running countdown only resets the seconds.
		if(timer==null){
			timer = new Timer();
		}

		if(timerTask==null){
			timerTask = new CountdownTask2(this);
			// The first tick comes after 70 ms, and later ticks come every 1000 ms.
			timer.schedule(timerTask, 70, 1000);
		}

	}
	/**
	 * Cancels and clears both objects so the next startCountdown builds a fresh Timer, because a
	 * cancelled java.util.Timer cannot schedule again.
	 */
	final void stopCountdown(){

		if(timer!=null){
			timer.cancel();
			timer = null;
		}

		if(timerTask!=null){
			timerTask.cancel();
			timerTask = null;

		}

	}

	/**
	 * The handler is created when the instance is constructed, before onCreate, and is given this
	 * activity.
	 */
	Handler handler = new CountdownHandler(this);

}
