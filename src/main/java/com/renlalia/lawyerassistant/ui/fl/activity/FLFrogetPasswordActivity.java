/*
 * First step of resetting a forgotten password. nextStep checks the entered number's format and
 * asks LawyerApi.checkMobileBinding about it, with a callback holding this activity and the
 * number. Once verifiedMobile and mobileVerified mark that same number as checked, the next tap
 * opens FLResetPasswordActivity with the number and "isnew" set to false, under request code 1. A
 * reset reported back from that screen closes this one too.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.util.TextFormat;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

/**
 * 修改密码，输入手机号码
 */
public class FLFrogetPasswordActivity extends BaseActivity {
	
	FLFrogetPasswordActivity activity;
	
	private EditText mobileInput;
	
	TextView routeTv;
	
	/**
	 * Package-private. Together with mobileVerified, it lets a number that was already checked
	 * skip the server check, but only while the input still matches it.
	 */
	String verifiedMobile = null;
	
	boolean mobileVerified = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_forgetpassword_activity); 
		activity = this;
		initViews();
	}

	private void initViews() {
		setTitleText("重设密码");
		routeTv = (TextView)findViewById(R.id.forgetpassword_route_tv);
		mobileInput = (EditText) findViewById(R.id.forgetpassword_mobile_input);
		
		if(mobileInput != null){
			mobileInput.addTextChangedListener(new ForgetMobileInputWatcher(this));
		}
	}
	
	/**
	 * 校验手机号码
	 * @param mobile
	 */
	private void verifyMobile(String mobile){
		LawyerApi.checkMobileBinding(mobile, new VerifyMobileCallback(this,mobile),activity, "正在校验手机号码，请稍后...");
	}
	
	/**
	 * 获取验证码
	 * @param mobile
	 */
	final void sendVcode(String mobile){
		// The callback is given the number as well as this activity.
		LawyerApi.sendVcode(mobile, "0002", new ResetVcodeCallback(this,mobile),activity,
				"正在发送手机校验码...");
	}
	
	/**
	 * 返回事件
	 * @param view
	 */
	@Override
	public void goBack(View view){
		finish();
	}
	
	/**
	 * 下一步 
	 * @param view
	 */
	public void nextStep(View view){
		// The format test runs on the untrimmed text, while the comparison and the request use the
		// trimmed number.
		if(mobileInput == null || !TextFormat.isMobile(mobileInput.getText().toString())){
			if(routeTv != null)
				routeTv.setVisibility(View.VISIBLE);
		}else{
			String mobile = mobileInput.getText().toString().trim();
			if(verifiedMobile != null && mobileVerified && verifiedMobile.equals(mobile)){
				Intent intent = new Intent(activity, FLResetPasswordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mobile", mobile);
				bundle.putBoolean("isnew", false);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}else{
				verifyMobile(mobile);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1 && resultCode == RESULT_OK){
			// Closes only when the reset screen returned RESULT_OK with isreset true; any other
			// reply leaves this screen open for another attempt.
			if(data != null && data.hasExtra("isreset") && data.getBooleanExtra("isreset",false)){
				finish();
			}
		}
	}
}
