/*
 * Splash screen that picks the first real screen. Unless the launching intent carries other=true,
 * it starts a 3-second timer and makes the splash image clickable. Whichever comes first, the
 * timer (through SplashTimerTask and SplashHandler on the main thread) or the tap, calls
 * enterNextActivity. onDestroy cancels the timer and drops any handler messages still pending.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.f;
import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.prefs.PreferenceUtil;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity{
	
	private Timer timer = null;
	private TimerTask timerTask = null;
	private SplashActivity splashActivity;
	
	/**
	 * When the intent's other extra is true, no timer or click listener is set up, so nothing here
	 * navigates away.
	 */
	private boolean otherExtra = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		splashActivity = this;
		Intent intent = getIntent();
		if(intent!=null && intent.hasExtra("other")){
			otherExtra = intent.getBooleanExtra("other", true);
		}
		if(!otherExtra){
			if(findViewById(R.id.image_view_homepage_splash)!=null){
				findViewById(R.id.image_view_homepage_splash).setOnClickListener(new SplashClickListener(this));
			}
			
			timerTask = new SplashTimerTask(this);
			timer = new Timer();
			// One-shot 3000 ms delay; the task runs on the timer thread, so it reaches the UI
			// through handler.
			timer.schedule(timerTask, 3000);
		}
		// 设置集成了友盟统计
		f.d(this);
	}

	Handler handler = new SplashHandler(this);
	
	/**
	 * Stops a second navigation when a tap and the timer both arrive.
	 */
	private boolean navigated = false;
	public void enterNextActivity(View view) {
		try{
			cancelTimer();
		}catch(Exception e){
			LogUtil.infoWithException("启动页", e);
		}
		if(!navigated){
			navigated = true;
			// demoshowed becomes "true" after any earlier navigation. The first launch goes to the
			// guide; later launches go to the main screen if a cloud user is stored, and to login
			// otherwise.
			String showed = PreferenceUtil.getString(this, "demoshowed");
			if(showed!=null && showed.equalsIgnoreCase("true")){
				if(UserSession.getUser(splashActivity)!=null && UserSession.getUser(splashActivity).getCloudUserInfo()!=null){
					Intent intent = new Intent(SplashActivity.this,TinyLawMainActivity.class);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					PreferenceUtil.putString(this, "demoshowed", "true");
				}
			}else{
				Intent intent = new Intent(this, GuidActivity.class);
				startActivity(intent);
				PreferenceUtil.putString(this, "demoshowed", "true");
			}
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 统计时长
		XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onDestroy() {
		cancelTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(timerTask!=null){
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
