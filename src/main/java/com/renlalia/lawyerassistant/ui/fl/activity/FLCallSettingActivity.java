/*
 * Shows the do-not-disturb call settings. onCreate requests the weekend-offline switch and the
 * allowed time range from LawyerApi, each with its own callback that holds this activity.
 * toSetWeek sends the week switch as 0 or 1. doSetTime opens FLCallSettingTimeActivity with the
 * current times under request code 1. The times that screen returns replace startTime and endTime,
 * and refreshTimeViews then redraws the labels. Every request is skipped when no account is
 * stored.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.aframe.util.TextFormat;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

/**
 * 设置不受打扰的时段(星期、时间设置)
 */
public class FLCallSettingActivity extends BaseActivity {
	
	FLCallSettingActivity activity;
	
	ToggleButton timeOpenBtn;  //是否开启不受打扰时间段开关
	ToggleButton weekOpenBtn; //是否开启不受打扰星期段开关
	
	private TextView startTimeTv;
	private TextView endTimeTv;
	/**
	 * Package-private and null until assigned; refreshTimeViews shows null as an empty label.
	 */
	String startTime;
	String endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_callsetting_activity); 
		activity = this;
		initViews();
		// The two load requests are issued one after the other, and neither waits for the other's
		// reply.
		loadCallSettings();
		loadCallTimeSettings();
	}

	private void initViews() {
		setTitleText("来电设置");
		timeOpenBtn = (ToggleButton)findViewById(R.id.callsetting_time_open_btn);
		weekOpenBtn = (ToggleButton)findViewById(R.id.callsetting_week_open_btn);
		
		startTimeTv = (TextView)findViewById(R.id.callsetting_satrttime_tv);
		endTimeTv = (TextView)findViewById(R.id.callsetting_endtime_tv);
	}
	/**
	 * 刷新时间视图
	 */
	final void refreshTimeViews(){
		if(startTimeTv != null){
			startTimeTv.setText(TextFormat.nullToEmpty(startTime));
		}
		if(endTimeTv != null){
			endTimeTv.setText(TextFormat.nullToEmpty(endTime));
		}
	}
	/**
	 * 加载来电设置开关
	 */
	private void loadCallSettings(){
		if(AccountManager.getAccount(activity) != null){
			LawyerApi.getMobileWeekendOffline(AccountManager.getAccount(activity).getAuthtoken(), new LoadCallSettingsCallback(this),activity, "正在获取配置信息失败...");
		}
	}
	/**
	 * 加载时间、星期设置
	 */
	private void loadCallTimeSettings(){
		if(AccountManager.getAccount(activity) != null){
			LawyerApi.getMobileShowTime(AccountManager.getAccount(activity).getAuthtoken(), new LoadCallTimeSettingsCallback(this),activity, "正在获取配置信息失败...");
		}
	}
	/**
	 * 保存星期的设置
	 */
	private void saveWeekSetting(){
		// Sends 1 only when the toggle exists and is checked; a missing toggle sends 0.
		int open = 0;
		if(weekOpenBtn != null && weekOpenBtn.isChecked()){
			open = 1;
		}
		if(AccountManager.getAccount(activity) != null){
			LawyerApi.setMobileWeekendOffline(AccountManager.getAccount(activity).getAuthtoken(), open, new SaveWeekSettingCallback(this),activity, "正在获取配置信息失败...");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request 1 is used. An extra missing from the reply keeps the
		// previous value.
		if(resultCode == RESULT_OK){
			if(requestCode == 1){
				if(data != null && data.hasExtra("starttime")){
					startTime = data.getStringExtra("starttime");
				}
				
				if(data != null && data.hasExtra("endtime")){
					endTime = data.getStringExtra("endtime");
				}
				refreshTimeViews();
			}
		}
	}

	/**
	 * 返回点击
	 * @param view
	 */
	@Override
	public void goBack(View view){
		finish();
	}
	
	/**
	 * 开启或者关闭时间段 
	 * @param view
	 */
	public void doOpenCloseTiem(View view){
		
	}
	/**
	 * 立即设置不受打扰星期开关
	 * @param view
	 */
	public void toSetWeek(View view){
		saveWeekSetting();
	}
	
	/**
	 * 设置不受打扰时间段事件
	 * @param view
	 */
	public void doSetTime(View view){
		// The current values are passed even when null, so the time screen can show them and send
		// them back.
		Intent intent = new Intent(activity, FLCallSettingTimeActivity.class);
		intent.putExtra("starttime", startTime);
		intent.putExtra("endtime", endTime);
		startActivityForResult(intent, 1);
	}
	
}
