/*
 * Started service that polls every minute for new messages on the logged-in WeChat public account
 * and alerts the user. Polling is a chain of one-shot timers: startPolling schedules PollTask
 * after 60 s, and PollTask stops the timer and posts to MsgHandler. fetchNewMessages then requests
 * the count, and NewMsgCallback re-arms the timer when the response arrives. The count is kept in
 * the static newMsgCount, and alerts go through showNotification or the in-app dialog, depending
 * on isAppOnTop.
 */
package com.renlalia.lawyerassistant.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.renlalia.aframe.AppLog;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.WeixinApi;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.database.WXMessageCache;

import java.util.Timer;
import java.util.TimerTask;

public class WXNewMsgService extends Service {
	private Timer timer;
	private TimerTask timerTask;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	/**
	 * Last reported unread total, written by NewMsgCallback and readable from anywhere in the app.
	 */
	public static int newMsgCount = 0;

	public final static String WX_NEW_COUNT_ACTION = "com.renlalia.lawyerassistant.wxnewcount";
	/**
	 * Created with the service on its main thread, so MsgHandler runs fetchNewMessages there
	 * rather than on the timer thread.
	 */
	Handler handler = new MsgHandler(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		this.startPolling();
		AppLog.info("加载新消息服务器启动");
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		this.stopPolling();
		super.onDestroy();
	}

	/**
	 * The previous task must first be cleared by stopPolling. Timer.schedule rejects a task that
	 * is already scheduled or cancelled, and a cancelled Timer accepts no tasks.
	 */
	final void startPolling() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new PollTask(this);
		}
		timer.schedule(timerTask, 60000L);
	}

	final void stopPolling() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	final void fetchNewMessages() {
		// Without a WeChat user no request is made and nothing in this chain re-arms the timer, so
		// polling stops here.
		if (UserSession.getWxUser(getApplicationContext()) == null) {
			return;
		}
		// Asks only for messages after the last id cached under this user's name.
		long fromId = WXMessageCache.create().getLastMsgId(
				UserSession.getWxUser(this.getApplicationContext()).getName());
		WeixinApi.getNewMsgNum(UserSession.getWxUser(this.getApplicationContext())
				.getToken(), fromId, new NewMsgCallback(this), this.getApplicationContext());
	}

	@SuppressLint("NewApi")
	final void showNotification(String message, Class<?> cls) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) this
					.getApplicationContext().getSystemService(
							NOTIFICATION_SERVICE);
		}
		long when = System.currentTimeMillis();

		Intent intent = new Intent(getApplicationContext(), cls);
		// The request code is the shared counter, which this method reads but does not advance.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(), AppConstants.counter, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		if (Build.VERSION.SDK_INT < 11) {
			notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = message;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.audioStreamType = Notification.STREAM_DEFAULT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(this.getApplicationContext(), "微律",
					message, pendingIntent);
		} else {
			notification = new Notification.Builder(getApplicationContext())
			.setAutoCancel(true)
			.setContentTitle("微律")
			.setContentText(message)
			.setContentIntent(pendingIntent)
			.setSmallIcon(R.drawable.ic_launcher)
			.setWhen(System.currentTimeMillis())
			.setDefaults(Notification.DEFAULT_SOUND)
			.build();
		}
		// The fixed id 1 means each alert from this service replaces the previous one.
		notificationManager.notify(1, notification);
	}

	final boolean isAppOnTop(Context context) {
		String packageName = context.getPackageName();
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if (null != packageName && null != cn) {
				if (cn.getPackageName().equals(packageName)) {
					return true;
				}
				return false;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}
}
