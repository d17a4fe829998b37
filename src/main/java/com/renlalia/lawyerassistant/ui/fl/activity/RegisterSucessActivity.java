/*
 * Shows the registration-success layout and title, and the back action closes the screen without
 * setting any result.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.os.Bundle;
import android.view.View;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

public class RegisterSucessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_register_success_activity);

		setTitleText("注册成功");

	}

	@Override
	public void goBack(View v){
		finish();
	}

}
