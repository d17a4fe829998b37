/*
 * Home screen listing the services that the signed-in user can open. onResume first turns account
 * data into stored flags with updateFirstUseFlags, then rebuilds the list from those flags and
 * refreshes the adapter, so a service appears once its flag is true. onCreate sets up the title
 * bar and registers for push, with a handler that saves the device token. It also runs
 * TinyLawInitRunnable after 2 seconds. A version service is bound on demand and unbound in
 * onDestroy.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.renlalia.aframe.LogUtil;
import com.renlalia.aframe.prefs.PreferenceUtil;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.application.SysApplication;
import com.renlalia.lawyerassistant.entity.ChannelInfo;
import com.renlalia.lawyerassistant.entity.CloudUser;
import com.renlalia.lawyerassistant.entity.User;
import com.renlalia.lawyerassistant.service.VersionService;
import com.renlalia.lawyerassistant.ui.fl.activity.FLSettingActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TinyLawMainActivity extends BaseActivity {

	private ListView serviceListView;

	private ServiceItemAdapter adapter;
 
	/**
	 * Holds the rows that are shown. refreshVisibleItems refills this list in place, so the
	 * adapter always reads the same object.
	 */
	List<ChannelInfo> serviceItems = new ArrayList<ChannelInfo>();

	/**
	 * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
	 * press always show it.
	 */
	private Long lastBackPressTime = 0L;

	Message tokenMessage = null;

	VersionService versionService = null;
	/**
	 * A non-null versionService is what bindVersionService and onDestroy test to choose between
	 * binding, checking the version or unbinding.
	 */
	private ServiceConnection versionConnection = new VersionServiceConnection(this);
	VersionService.UpdateListener versionCallback = new VersionCheckListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiny_main_activity);
		setLeftIcon(View.GONE);
		setTitle("微律");
		setRightText("设置");
		serviceListView = (ListView) findViewById(R.id.lv_service_type);
		adapter = new ServiceItemAdapter();
		serviceListView.setAdapter(adapter);
		serviceListView.setOnItemClickListener(new TinyLawItemClickListener(this));
		// Calls this class's public initTitleBar, which uploads the user token; BaseActivity's
		// private lookup of the same name is not involved.
		initTitleBar();
		registerXgPush();

		Handler handler = new Handler();
		// TinyLawInitRunnable runs once on the main thread 2000 ms after creation.
		handler.postDelayed(new TinyLawInitRunnable(this), 2000);
	}


	/**
	 * For each service, the first time the account shows a non-empty credential for it, sets the
	 * shared flag that buildServiceItems reads and a marker for this login, for example
	 * lawtimeisFirst plus the login name. Once the marker is set, that flag is not written again
	 * here, and no flag is ever cleared here. Example: login name "a" with a non-empty auth token
	 * sets lawtime=true and lawtimeisFirsta=true.
	 */
	private void updateFirstUseFlags(){
		User user = UserSession.getUser(getApplicationContext());
		if (user != null) {
			String userStr = "lawtimeisFirst" + user.getLoginname();
			if (!PreferenceUtil.getBoolean(this, userStr)) {
				if (user.getLawtimeInfo() != null && !user.getLawtimeInfo().getAuthtoken().equals("")) {
					PreferenceUtil.putBoolean(this, "lawtime", true);
					PreferenceUtil.putBoolean(this, "lawtimeisFirst" + user.getLoginname(), true);
				}
			}

			CloudUser cloudUserInfo = user.getCloudUserInfo();
			if (cloudUserInfo != null) {
				userStr = "findlawisFirst" + user.getLoginname();
				if (!PreferenceUtil.getBoolean(this, userStr)) {
					if (cloudUserInfo.getFindlaw() != null && !cloudUserInfo.getFindlaw().equals("")) {
						PreferenceUtil.putBoolean(this, "findlaw", true);
						PreferenceUtil.putBoolean(this, "findlawisFirst" + user.getLoginname(), true);
					}

				}

				userStr = "lawonlineisFirst" + user.getLoginname();
				if (!PreferenceUtil.getBoolean(this, userStr)) {
					if (cloudUserInfo.getLscn() != null && !cloudUserInfo.getLscn().equals("")) {
						PreferenceUtil.putBoolean(this, "lawonline", true);
						PreferenceUtil.putBoolean(this, "lawonlineisFirst" + user.getLoginname(), true);
					}
				}

				userStr = "lawmarkeisFirst" + user.getLoginname();
				if (!PreferenceUtil.getBoolean(this, userStr)) {
					if (cloudUserInfo.getLawyermarketing() != null && !cloudUserInfo.getLawyermarketing().equals("")) {
						PreferenceUtil.putBoolean(this, "lawmarke", true);
						PreferenceUtil.putBoolean(this, "lawmarkeisFirst" + user.getLoginname(), true);
					}
				}
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		updateFirstUseFlags();


		// Must come after updateFirstUseFlags, so that flags set just now already appear in the
		// list.
		refreshVisibleItems();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	public class ServiceItemAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView icon;
			TextView name;
			TextView describe;
			View divider;
		}

		@Override
		public int getCount() {
			return serviceItems != null ? serviceItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return serviceItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TinyLawMainActivity.this).inflate(R.layout.tiny_main_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
				holder.divider = convertView.findViewById(R.id.v_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The last row hides its divider, and INVISIBLE keeps its space; the else branch
			// matters because a recycled row may once have been the last one.
			if (position == serviceItems.size() - 1) {
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}

			if (serviceItems != null && serviceItems.get(position) != null) {
				ChannelInfo item = (ChannelInfo) serviceItems.get(position);
				// index holds the icon drawable id and url holds the one-line description, as set
				// in buildServiceItems.
				holder.icon.setImageResource(item.getIndex());
				holder.name.setText(item.getTitle());
				holder.describe.setText(item.getUrl());

			}
			return convertView;
		}
	}

	final void openServiceDetail(String serviceType) {
		if (serviceType != null) {
			Intent intent = new Intent(this, ServiceDetailActivity.class);
			intent.putExtra("title", serviceType);
			startActivity(intent);
		}
	}

	// android 2.0才刚添加这个回调
	@Override
	public void onBackPressed() {

		// Double-press exit. A press more than 2000 ms after the last hinted press shows the hint
		// and restarts the window. Example: presses at 10000 and 11500 ms exit the app; presses at
		// 10000 and 12500 ms only show the hint again.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "再按一次退出系统", Toast.LENGTH_SHORT).show();
		} else {
			SysApplication.getInstance().exitApp();
		}
	}

	/**
	 * Keeps enabled entries in their fixed order; with no flags stored, only the service-number
	 * row remains.
	 */
	private void refreshVisibleItems() {
		if (serviceItems != null) serviceItems.clear();

		List<ChannelInfo> list = buildServiceItems(this);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isEnabled()) serviceItems.add(list.get(i));
		}
	}

	/**
	 * Builds five entries in a fixed order: four sites, each enabled by its stored flag, and the
	 * service-number entry, which is always enabled.
	 */
	public static List<ChannelInfo> buildServiceItems(Activity activity) {
		List<ChannelInfo> list = new ArrayList<ChannelInfo>();
		ChannelInfo findLaw = new ChannelInfo();
		findLaw.setIndex(R.drawable.findlaw_icon);
		findLaw.setTitle("找法网");
		findLaw.setEnabled(PreferenceUtil.getBoolean(activity, "findlaw"));
		findLaw.setName("findlaw");
		findLaw.setUrl("怕输官司？上找法网");
		ChannelInfo lawTime = new ChannelInfo();
		lawTime.setIndex(R.drawable.lawtime_icon);
		lawTime.setTitle("法律快车");
		lawTime.setEnabled(PreferenceUtil.getBoolean(activity, "lawtime"));
		lawTime.setName("lawtime");
		lawTime.setUrl("有法律问题  上法律快车");
		ChannelInfo lawOnline = new ChannelInfo();
		lawOnline.setIndex(R.drawable.lawonline_icon);
		lawOnline.setTitle("好律师在线");
		lawOnline.setEnabled(PreferenceUtil.getBoolean(activity, "lawonline"));
		lawOnline.setName("lawonline");
		lawOnline.setUrl("让天下没有难找的律师");
		ChannelInfo lawMarke = new ChannelInfo();
		lawMarke.setIndex(R.drawable.lawmarke_icon);
		lawMarke.setTitle("律师营销网");
		lawMarke.setEnabled(PreferenceUtil.getBoolean(activity, "lawmarke"));
		lawMarke.setName("lawmarke");
		lawMarke.setUrl("传递律师价值");
		ChannelInfo service = new ChannelInfo();
		service.setIndex(R.drawable.servicenum_icon);
		service.setTitle("服务号");
		service.setEnabled(true);
		service.setName("lawservice");
		service.setUrl("找法网  法律快车  好律师在线  律师营销网");

		list.add(findLaw);
		list.add(lawTime);
		list.add(lawOnline);
		list.add(lawMarke);
		list.add(service);

		return list;
	}

	@Override
	protected void onDestroy() {
		if (versionService != null) unbindService(versionConnection);
		super.onDestroy();
	}

	@Override
	public void doAction(View view) {
		Intent intent = new Intent(this, FLSettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Gets the push registration result: what 0 carries the token in obj, which is saved before
	 * the user token is uploaded, while any other code is only logged with the time. The activity
	 * is held weakly.
	 */
	private static class TokenHandler extends Handler {
		WeakReference<TinyLawMainActivity> activityRef;
		TokenHandler(TinyLawMainActivity activity) {
			this.activityRef = new WeakReference<TinyLawMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TinyLawMainActivity mainActivity = activityRef.get();
			if (mainActivity == null) {
				mainActivity = new TinyLawMainActivity();
			}
			if (msg.what == 0)// success mark
			{
				String value = msg.obj.toString();
				mainActivity.saveDeviceToken(value);
				mainActivity.initTitleBar();
			} else
				LogUtil.info("获取token失败" + new Date().toString());
		}
	}

	private void registerXgPush() {
		// tokenMessage targets a new TokenHandler, so sending it later runs that handler on this
		// thread's looper.
		tokenMessage = new TokenHandler(this).obtainMessage();
		XGPushManager.registerPush(getApplicationContext(), new XGPushCallback(this));
	}

	private void saveDeviceToken(String value) {
		LogUtil.info("连接信鸽成功,设备token：" + value);
		UserSession.saveToken(SysApplication.getInstance(), value);
	}

	public void initTitleBar() {
		SysApplication.getInstance().uploadUserToken();
	}

	/**
	 * Binds with BIND_AUTO_CREATE while versionService is null; after that, each call asks the
	 * service to check the version directly.
	 */
	final void bindVersionService() {
		if (versionService == null)
			bindService(new Intent(this, VersionService.class), versionConnection, Context.BIND_AUTO_CREATE);
		else {
			versionService.checkVersion();
		}
	}
}
