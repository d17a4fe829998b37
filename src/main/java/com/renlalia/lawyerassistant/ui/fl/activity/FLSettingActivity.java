/*
 * Settings screen offering the about page, rating the app in the market, a version check, a popup
 * menu with a customer-service entry, and logout. doCheckVersion binds VersionService while
 * versionService is null and calls checkVersion directly once it is set; onDestroy unbinds only in
 * that second state. Logout runs in steps: doExit asks for confirmation with
 * SettingCancelListener, logout() clears notifications and sends LawyerApi.logout with
 * SettingRequestCallback, and clearLoginState drops local login state and returns to the login
 * screen.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.android.tpush.XGPushManager;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.application.SysApplication;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.service.VersionService;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.activity.AboutUsActivity;
import com.renlalia.lawyerassistant.ui.activity.LoginActivity;

public class FLSettingActivity extends com.renlalia.lawyerassistant.ui.activity.BaseActivity{
	FLSettingActivity activity;
	/**
	 * Index 0 of this array is the entry onActivityResult maps to callService.
	 */
	private String[] menuItems = { "拨打客服号码" };
	VersionService versionService = null;
	/**
	 * Both listeners receive this activity so version events can reach versionService and the
	 * screen.
	 */
	private ServiceConnection versionConnection = new SettingServiceConnection(
			this);
	VersionService.UpdateListener versionListener = new SettingVersionCallback(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_setting_activity);
		activity = this;
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		if (versionService != null) {
			unbindService(versionConnection);
		}
		super.onDestroy();
	}



	private void initTitleBar() {
		setTitle("设置");
	}

	/**
	 * 注销登录
	 */
	final void logout() {
		SettingRequestCallback requestCallback = new SettingRequestCallback(
				activity);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Clears all notifications this app posted before the logout request goes out.
		mNotificationManager.cancelAll();
		
		LawyerApi.logout(
				UserSession.getUser(activity).getCloudUserInfo()
						.getFindlaw(), requestCallback, activity,
				"正在退出登录...");
	}

	/**
	 * 清除登录态
	 */
	final void clearLoginState() {

		// Push is unregistered first, then the "islogin" flag in "LoginInfo" is set false with
		// commit, which writes before returning.
		XGPushManager.unregisterPush(activity);
		// 更改登录标志
		SharedPreferences.Editor preferences = activity
				.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE)
				.edit();
		preferences.putBoolean("islogin", false);
		preferences.commit();

		UserSession.clearUser(activity);
		// The app's other screens are closed before LoginActivity starts, so the user lands on
		// login alone.
		SysApplication.getInstance().exitApp();
		startActivity(new Intent(activity, LoginActivity.class));
		finish();
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/*****************************************************************
	 *	处理我们的点击事件
	 *****************************************************************/
	public void doAboutUs(View target) {
		startActivity(new Intent(
				activity,
				AboutUsActivity.class));
	}
	public void showPopupMenu(View view) {
		Intent intent = new Intent(activity,
				SelectPicPopupWindow.class);
		intent.putExtra("menus", menuItems);
		// Request code 2 is the case onActivityResult handles.
		this.startActivityForResult(intent, 2);
	}

	/*****************************************************************
	 *	选择取消对话框处理
	 *****************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (data != null) {
					if (data.hasExtra("id")) {
						// Id 0 is the first menu entry; -1 is the default when no id is returned.
						if (data.getIntExtra("id", -1) == 0) {
							callService();
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 选择“拨打客服号码”后的处理，目前不执行任何操作
	 */
	private void callService() {
	}

	public void doAppriseUs(View target) {
		try {
			// The market URI opens this package's store page; if no app handles it, the exception
			// is caught and printed only in debug builds.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK starts the store app in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
		} catch (Exception e) {
			if (AppConstants.debugEnabled)
				e.printStackTrace();
		}

	}
	public void doCheckVersion(View target) {
		if (versionService == null) {
			Intent intent = new Intent(activity, VersionService.class);
			bindService(intent, versionConnection, Context.BIND_AUTO_CREATE);
		} else {
			versionService.checkVersion();
		}
	}

	/*
	 * 退出登录
	 */
	public void doExit(View target) {
		// The null last argument gives the dialog no handler for its other choice.
		Dialogs.showConfirmDialog(activity, "是否要退出登录？",
				new SettingCancelListener(activity), null);
	}

}
