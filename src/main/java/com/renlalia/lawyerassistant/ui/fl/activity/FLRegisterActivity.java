/*
 * First step of registration: the user enters a mobile number, and the app checks it with the
 * server before it opens FLMobileRegisterActivity. nextStep moves on only when verifiedMobile
 * equals the trimmed input and mobileVerified is true; otherwise it starts the server check again,
 * passing this activity and the number to the callback. A registered result from the next screen
 * is passed straight back up, and this screen then closes.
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

public class FLRegisterActivity extends BaseActivity {

	FLRegisterActivity activity;

	EditText mobileInput;
	TextView routeText;


	/**
	 * Both verifiedMobile and mobileVerified must match the current input before nextStep moves
	 * on. This class only reads them.
	 */
	String verifiedMobile = null;

	boolean mobileVerified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_register_activity);

		activity = this;


		initViews();
	}

	private void initViews(){
		setTitleText("用户注册");

		mobileInput = (EditText) findViewById(R.id.register_mobile_input);

		routeText = (TextView) findViewById(R.id.register_route_tv);

		if(mobileInput!=null){
			mobileInput.addTextChangedListener(new MobileTextWatcher(this));
		}
	}

	private void checkMobile(String mobile){
		LawyerApi.checkMobileBinding(mobile,new CheckMobileCallback(this,mobile),activity,"正在校验手机号码，请稍后...");
	}

	/**
	 * Sends a verification code with type code "0001" through a callback that is given this
	 * activity and the number.
	 */
	final void sendVcode(String mobile){
		LawyerApi.sendVcode(mobile, "0001", new SendVcodeCallback2(this,mobile), activity, "正在发送手机校验码...");
	}

	@Override
	public void goBack(View v){
		finish();
	}

	public void nextStep(View view){


		// The format is checked on the raw text, while the comparison and the extra use the
		// trimmed text.
		if(mobileInput!=null && TextFormat.isMobile(mobileInput.getText().toString())){
			String mobile = mobileInput.getText().toString().trim();
			if(verifiedMobile==null || !mobileVerified || !verifiedMobile.equals(mobile)){
				checkMobile(mobile);
			}else{
				Intent intent = new Intent(activity,FLMobileRegisterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mobile",mobile);
				bundle.putBoolean("isnew",false);
				intent.putExtras(bundle);
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(intent, 1);

			}
		}else{
			if(routeText!=null){
				// An invalid or missing number only reveals the route hint text and makes no
				// request.
				routeText.setVisibility(View.VISIBLE);
			}
		}

	}

	public void onEmptyClick(View v){

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode==1 && resultCode == RESULT_OK){
			if(data!=null){

				// Only an "isregister" extra set to true forwards this same intent as the result
				// and closes the screen, so the whole registration chain unwinds.
				if(data.hasExtra("isregister") && data.getBooleanExtra("isregister",false)){
					setResult(RESULT_OK,data);
					finish();
				}
			}
		}

	}
}
