/*
 * Lets the user pick a birthday and save it to the profile. The "birthday" extra is cut to its
 * first ten characters, shown in a label, and parsed as yyyy-MM-dd to set the DatePicker's start
 * date. doAction sends birthdayValue under the "birthday" key through LawyerApi.updateMyInfo.
 * birthdayValue starts empty and is not assigned anywhere in this class, so until something else
 * assigns it, doAction only shows a toast.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.http.AjaxCallBack;
import com.renlalia.aframe.util.TextFormat;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置用户生日
 */
public class FLBirthdayActivity extends BaseActivity {
	
	FLBirthdayActivity activity;
	
	TextView birthdayTv;
	private DatePicker datePicker;
	
	String birthdayValue = "";
	private String birthday="";   //生日
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_birthday_activity); 
		activity = this;
		Intent intent = this.getIntent();
		if(intent != null && intent.hasExtra("birthday")){
			birthday = intent.getStringExtra("birthday");
		}
		initViews();
	}


	private void initViews() {
		setRightText("保存");
		setTitleText("出生年日");
		birthdayTv = (TextView)findViewById(R.id.birthday_tv);
		datePicker = (DatePicker) findViewById(R.id.birthday_datepic);
		if(birthday != null && TextFormat.nullToEmpty(birthday).length() > 0){
			// Keeps only the date part: for example "1990-05-12 08:00:00" becomes "1990-05-12".
			if(birthday.length() > 10)
				birthday = birthday.substring(0, 10);
			if(birthdayTv != null)
				birthdayTv.setText(birthday);
		}
		
		if(datePicker != null){
			Calendar c = Calendar.getInstance();
			try {
				// A string of eight characters or fewer is not parsed, and the picker starts at
				// today's date. A parse failure skips datePicker.init entirely, because init sits
				// inside the same try.
				if(TextFormat.nullToEmpty(birthday).length() > 7){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(birthday);
					c.setTime(date);
				}
					
				// Calendar.MONTH is zero-based, which is what DatePicker.init expects:
				// "1990-05-12" gives year 1990, month 4, day 12.
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				
				datePicker.init(year, month, day, new BirthdayDateChangedListener(this));
			} catch (ParseException e) {
				LogUtil.error("出生年日", e);
			}
		}
	}
	/**
	 * 修改用户生日
	 * @param userInfo
	 */
	private void updateUserInfo(Map<String, String> userInfo){
		AjaxCallBack callback = new UpdateBirthdayCallback(this);
		// The same request map is also handed to the callback through setParams.
		callback.setParams(userInfo);
		if(AccountManager.getAccount(activity) != null){
			LawyerApi.updateMyInfo(AccountManager.getAccount(activity).getAuthtoken(), userInfo, callback,activity, "正在修改个人信息...");
		}
	}
	/**
	 * 返回
	 * @param view
	 */
	@Override
	public void goBack(View view){
		finish();
	}
	/**
	 * 导航相邻的按钮操作
	 * @param view
	 */
	@Override
	public void doAction(View view){
		if(birthdayValue == null || birthdayValue.length() == 0){
			ToastUtil.show(activity, "请选择年日");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("birthday", birthdayValue);
			updateUserInfo(params);
		}
	}
}
