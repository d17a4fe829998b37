/*
 * Shows the guide screen. Unless it was opened with the "other" extra set to true, it also shows a
 * login button, whose handler goLogin opens LoginActivity and finishes the guide so Back does not
 * return to it.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlalia.lawyerassistant.R;

/**
 * 功能界面
 * */
public class GuidActivity extends BaseActivity {
	
	private boolean fromOther = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_activity);
		
		Intent intent = getIntent();
		if(intent!=null && intent.hasExtra("other")){
			fromOther = intent.getBooleanExtra("other", true);
		}
		if(fromOther){
			//从其他界面进入时，不显示登录按钮
			if(findViewById(R.id.activity_guid_login_btn )!=null){
				findViewById(R.id.activity_guid_login_btn ).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 进入登录界面
	 * */
	public void goLogin(View view){
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	
}
