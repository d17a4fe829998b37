/*
 * Edits the start and end of the do-not-disturb period with a 24-hour TimePicker. startTime and
 * endTime hold the values being edited. savedStartTime and savedEndTime hold what goes back to
 * FLCallSettingActivity. Both pairs start from the "starttime" and "endtime" extras.
 * startTime(View) and endTime(View) set pickIndex (0 for start, 1 for end) and highlight the
 * chosen row. doAction requires both values before calling LawyerApi.setMobileShowTime, and
 * leaving by either back path returns RESULT_OK with the saved pair.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renlalia.aframe.util.TextFormat;
import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

/**
 * 设置不受打扰时段
 */
public class FLCallSettingTimeActivity extends BaseActivity {
	
	FLCallSettingTimeActivity activity;
	
	TextView startTimeTv;
	TextView endTimeTv;
	private TimePicker timePicker;
	
	String startTime;
	String endTime;
	
	String savedStartTime;
	String savedEndTime;
	
	/**
	 * -1 means neither row has been tapped yet.
	 */
	int pickIndex = -1;  //0,开始时间 1,结束时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_callsettingtime_activity); 
		activity = this;
		Intent intent = this.getIntent();
		if(intent != null){
			if(intent.hasExtra("starttime")){
				startTime = intent.getStringExtra("starttime");
				// setResultTimes returns the saved copy, not the edited value.
				savedStartTime = startTime;
			}
			
			if(intent.hasExtra("endtime")){
				endTime = intent.getStringExtra("endtime");
				savedEndTime = endTime;
			}
		}
		initViews();
	}

	private void initViews() {
		setRightText("保存");
		setTitleText("勿扰时段");
		
		startTimeTv = (TextView)findViewById(R.id.callsettingtime_starttime_tv);
		endTimeTv = (TextView)findViewById(R.id.callsettingtime_endtime_tv);
		timePicker = (TimePicker) findViewById(R.id.callsettingtime_timepicker);
		if(timePicker != null){
	        timePicker.setIs24HourView(true);
	        timePicker.setOnTimeChangedListener(new CallTimeChangedListener(this));
		}
        
        if(startTimeTv != null){
        	// An empty value is only displayed as "00:00"; the field itself stays empty. For
        	// example, a null startTime shows "从  00:00", but doAction still prompts for a start
        	// time.
        	startTimeTv.setText("从  " + (TextFormat.nullToEmpty(startTime).length() == 0 ? "00:00" : startTime));
        }
        if(endTimeTv != null){
        	endTimeTv.setText("至  " + (TextFormat.nullToEmpty(endTime).length() == 0 ? "00:00" : endTime));
        }
	}
	
	/**
	 * 保存时间
	 * @param starttime
	 * @param endtime
	 */
	private void saveCallTime(String starttime,String endtime){
		if(AccountManager.getAccount(activity) != null){
			// The callback receives the same start and end pair that is being sent.
			LawyerApi.setMobileShowTime(AccountManager.getAccount(activity).getAuthtoken(),
					starttime,endtime,new SaveCallTimeCallback(this,starttime,endtime),activity, "正在获取配置信息失败...");
		}
	}
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it; goBack follows the same order.
		setResultTimes();
		super.onBackPressed();
	}
	/**
	 * 保存设置好的返回值
	 */
	private void setResultTimes(){
		Intent intent = new Intent();
		intent.putExtra("starttime", savedStartTime);
		intent.putExtra("endtime", savedEndTime);
		setResult(RESULT_OK,intent);
	}
	/**
	 * 返回
	 * @param view
	 */
	@Override
	public void goBack(View view){
		setResultTimes();
		finish();
	}
	/**
	 * 保存设置起始时间
	 * @param view
	 */
	@Override
	public void doAction(View view){
		boolean isOK = true;
		String cont = "";
		// The start time is checked first, so when both are empty only the start-time prompt
		// appears.
		if(TextFormat.nullToEmpty(startTime).length() == 0){
			isOK = false;
			cont = "请选择开始时间";
		}
		if(isOK && TextFormat.nullToEmpty(endTime).length() == 0){
			isOK = false;
			cont = "请选择结束时间";
		}
		if(isOK){
			saveCallTime(startTime, endTime);
		}else{
			ToastUtil.show(activity, cont);
		}
	}
	/**
	 * 选择开始时间
	 * @param view
	 */
	public void startTime(View view){
		pickIndex = 0;
		// The chosen row is tinted with main_color and the other row reset to white, so only one
		// row looks selected.
		if(findViewById(R.id.callsettingtime_starttime_lay) != null){
			findViewById(R.id.callsettingtime_starttime_lay).setBackgroundColor(getResources().getColor(R.color.main_color));
		}
		if(findViewById(R.id.callsettingtime_endtime_lay) != null){
			findViewById(R.id.callsettingtime_endtime_lay).setBackgroundColor(getResources().getColor(android.R.color.white));
		}
	}
	
	/**
	 * 选择结束时间
	 * @param view
	 */
	public void endTime(View view){
		pickIndex = 1;
		if(findViewById(R.id.callsettingtime_starttime_lay) != null){
			findViewById(R.id.callsettingtime_starttime_lay).setBackgroundColor(getResources().getColor(android.R.color.white));
		}
		if(findViewById(R.id.callsettingtime_endtime_lay) != null){
			findViewById(R.id.callsettingtime_endtime_lay).setBackgroundColor(getResources().getColor(R.color.main_color));
		}
	}
}
