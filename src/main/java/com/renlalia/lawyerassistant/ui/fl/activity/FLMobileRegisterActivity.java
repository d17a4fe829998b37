/*
 * Second registration step: the user types the SMS code and a password twice. nextStep validates
 * these before LawyerApi.checkRegisterVcode checks the code. A one-second Timer drives a resend
 * countdown whose remaining seconds sit in a static field, so they carry over to a later instance
 * of this screen. An isnew extra of false keeps that count; otherwise it restarts at 60. A true
 * isregister result from request code 1 is forwarded to the caller and this screen closes.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.util.TextFormat;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.aframe.ui.widget.xlistview.XScrollView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FLMobileRegisterActivity extends BaseActivity {

	/** 验证码倒数计时 */
	static int countdownSeconds = 0;

	FLMobileRegisterActivity activity;

	EditText passwordInput;
	private EditText rePasswordInput;
	private EditText captchaInput;

	TextView passwordError;
	TextView captchaError;
	TextView rePasswordError;

	Button resendButton;

	private XScrollView scrollView;
	private View contentView;

	private Timer timer;
	private TimerTask timerTask;

	private String mobile = null;

	/**
	 * Defaults to true, so without an isnew extra the countdown is reset to 60.
	 */
	private boolean isNew = true;

	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_load_xscrollview);

		activity = this;


		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			if (intent.getExtras().containsKey("mobile")) {
				mobile = intent.getExtras().getString("mobile");
			}
		}

		if (intent != null && intent.getExtras() != null) {
			if (intent.getExtras().containsKey("isnew")) {
				isNew = intent.getExtras().getBoolean("isnew");
			}
		}

		initViews();

		addTextWatchers();

		// Shown on every creation, whatever isnew holds.
		ToastUtil.show(activity, "验证码发送成功，请注意查收短信！");
	}

	private void initViews() {
		setTitleText("用户注册");

		// Hidden at once because the form needs no loaded data.
		findViewById(R.id.loadingStateBox).setVisibility(View.GONE);
		scrollView = (XScrollView) findViewById(R.id.xscrollview);

		// The form is inflated on its own and placed inside the scroll view. If the scroll view is
		// missing, the fields still exist but are not shown.
		contentView = LayoutInflater.from(this).inflate(
				R.layout.fl_mobile_register_activity, null);
		if (contentView != null) {
			passwordInput = (EditText) contentView
					.findViewById(R.id.mobile_register_password_input);
			rePasswordInput = (EditText) contentView
					.findViewById(R.id.mobile_register_re_password_input);
			captchaInput = (EditText) contentView
					.findViewById(R.id.mobile_register_captcha_input);

			passwordError = (TextView) contentView
					.findViewById(R.id.mobile_register_pasroute_tv);
			rePasswordError = (TextView) contentView
					.findViewById(R.id.mobile_register_repasroute_tv);
			captchaError = (TextView) contentView
					.findViewById(R.id.mobile_register_captroute_tv);

			resendButton = (Button) contentView.findViewById(R.id.mobile_register_resend_btn);

			if (scrollView != null) {
				scrollView.setPullRefreshEnable(false);
				scrollView.setPullLoadEnable(false);
				scrollView.setView(contentView);
			}

			// Only a new session resets the shared count; otherwise the running value continues.
			// The timer starts either way.
			if (isNew)
				FLMobileRegisterActivity.countdownSeconds=60;
			startCountdown();
		}
	}

	private void addTextWatchers() {
		if (passwordInput != null) {
			passwordInput.addTextChangedListener(new PasswordWatcher(this));
		}
		if (rePasswordInput != null) {
			rePasswordInput.addTextChangedListener(new RePasswordWatcher(this));
		}
		if (captchaInput != null) {
			captchaInput.addTextChangedListener(new CaptchaWatcher(this));
		}
	}

	private void sendVcode(String mobile) {
		LawyerApi.sendVcode(mobile, "0001", new SendVcodeCallback(this), activity,
				"正在发送手机校验码...");
	}

	private void verifyCaptcha(String mobile, String captcha, String newPswd) {
		LawyerApi.checkRegisterVcode(mobile, captcha, new VerifyCaptchaCallback(this, mobile, newPswd,
				captcha), activity, "正在校验手机验证码...");
	}

	private void startCountdown() {
		// Timer and task are created lazily, and a task is scheduled only when none exists, so
		// repeated calls do not stack tickers. The first tick comes after 70 ms, then one every
		// 1000 ms.
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new CountdownTask(this);
			timer.schedule(timerTask, 70, 1000);
		}
	}

	/**
	 * Both are set to null after cancelling because a cancelled Timer cannot schedule again;
	 * startCountdown then builds fresh ones.
	 */
	final void stopCountdown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * 检验验证码
	 * 
	 * @param view
	 */
	public void nextStep(View view) {
		// Checks run in order: captcha, password, then repeat. Only the first failure shows its
		// error view, and error views shown earlier are not hidden by this method.
		boolean canNext = false;
		Editable edit = captchaInput != null ? captchaInput.getText() : null;
		// The captcha is trimmed before the empty check, but the repeat password is compared
		// untrimmed, so trailing spaces count.
		if (edit == null || edit.toString().trim().length() <= 0) {
			if (captchaError != null) {
				captchaError.setVisibility(View.VISIBLE);
			}
		} else {
			if (passwordInput == null || !TextFormat.isPasswordValid(passwordInput.getText().toString())) {
				if (passwordError != null) {
					passwordError.setVisibility(View.VISIBLE);
				}
			} else {
				edit = rePasswordInput != null ? rePasswordInput.getText() : null;
				if (edit == null || edit.toString().length() <= 0) {
					if (rePasswordError != null) {
						rePasswordError.setVisibility(View.VISIBLE);
					}
				} else if (!edit.toString().equals(passwordInput.getText().toString())) {
					if (rePasswordError != null) {
						rePasswordError.setVisibility(View.VISIBLE);
					}
				} else {
					canNext = true;
				}
			}
		}
		if (canNext) {
			verifyCaptcha(mobile, captchaInput.getText().toString(), passwordInput.getText()
					.toString());
		}
	}

	/**
	 * 再次 发送验证码
	 * 
	 * @param view
	 */
	public void reSend(View view) {
		if (resendButton != null) {
			// Disabled here and never re-enabled by this method. The count is set back to 60
			// before the new code is requested.
			resendButton.setEnabled(false);
		}
		if (countdownSeconds != 60) {
			countdownSeconds = 60;
		}
		sendVcode(mobile);
		// Has no effect on a ticker already scheduled, so a resend during a running countdown only
		// resets the seconds.
		startCountdown();
	}

	/**
	 * 显示 说明
	 * 
	 * @param view
	 */
	public void showState(View view) {
		Intent intent = new Intent(activity, FlLawServiceAgreementActivity.class);
		startActivity(intent);
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with OK and isregister true closes this screen; any other result
		// leaves it open.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (data.hasExtra("isregister")) {
						boolean isReg = data.getBooleanExtra("isregister", false);
						if (isReg) {
							setResult(RESULT_OK, data);
							finish();
						}
					}
				}
			}
		}
	}
}
