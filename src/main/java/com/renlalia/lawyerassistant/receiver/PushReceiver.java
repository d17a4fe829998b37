/*
 * Turns pass-through push messages into system notifications whose tap opens a chat or detail
 * screen chosen from the message's JSON custom content. onTextMessage parses that JSON, picks a
 * target activity and its extras from the channel and message-type keys, falls back to
 * SplashActivity when nothing matches, and posts the notification under an id taken from the
 * shared AppConstants.counter. The other push callbacks have empty bodies, so registration, tag,
 * shown and click results are ignored here.
 */
package com.renlalia.lawyerassistant.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.renlalia.aframe.AppLog;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.ui.activity.SplashActivity;
import com.renlalia.lawyerassistant.ui.fl.activity.P2pChatActivity;
import com.renlalia.lawyerassistant.ui.fl.activity.PublicChatActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAskChatActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSAuctionInfoActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSBookInfoActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTP2pChatActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends XGPushBaseReceiver {
	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
	}

	// 反注册的回调
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	// setTag()的回调
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	// deleteTag()的回调
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	// 通知被点击
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
	}

	// 注册的回调
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
	}

	/**
	 * Reports whether the top activity of the most recent running task belongs to this package. A
	 * missing package name or component yields false, and so does any exception from the activity
	 * manager, such as get(0) on an empty task list.
	 */
	private boolean isAppOnTop(Context context) {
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

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Nothing is posted without a context to reach system services or a message to show.
		if (context == null || message == null) {
			return;
		}

		NotificationManager notif = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent clickIntent = null;

		// The keys of this JSON object decide only the tap target; the title and text shown come
		// from the message itself.
		String customContent = message.getCustomContent();
		// getString throws JSONException for any missing key, which leaves clickIntent null. An
		// unknown channel or message type leaves it null too. The notification below is posted
		// either way; a tap on it then opens the app.
		try {
			JSONObject obj = new JSONObject(customContent);

			// A null or absent channel skips channel routing and goes to the else branch, which
			// recognises only a dialogue message.
			if (!obj.isNull("channel")) {
				String channel = obj.getString("channel");
				// For findlaw_cn, messageType pub opens the public chat with extra qid, and p2p
				// opens the private chat with the aid value under extra repid; any other type
				// leaves no target.
				if (channel.equals("findlaw_cn")) {
					String messageType = obj.getString("messageType");
					if ("pub".equals(messageType)) {
						String qid = obj.getString("qid");
						clickIntent = new Intent(context,
								PublicChatActivity.class);
						clickIntent.putExtra("qid", qid);
					} else if ("p2p".equals(messageType)) {
						String aid = obj.getString("aid");
						clickIntent = new Intent(context, P2pChatActivity.class);
						clickIntent.putExtra("repid", aid);
					}
				} else if (channel.equals("lawtime_cn")) {
					String messageType = obj.getString("messageType");
					if ("pub".equals(messageType)) {
						String qid = obj.getString("qid");
						clickIntent = new Intent(context,
								LTPublicChatActivity.class);
						clickIntent.putExtra("qid", qid);
					} else if ("p2p".equals(messageType)) {
						String aid = obj.getString("qid");
						clickIntent = new Intent(context,
								LTP2pChatActivity.class);
						clickIntent.putExtra("qid", aid);
					}
				} else if (channel.equals("lscn")) {
					// lscn payloads may spell the type key either way. The lowercase messagetype
					// wins when both are present, and with neither key messageType stays null so
					// no branch matches.
					String messageType = null;
					if (obj.has("messagetype")) {
						messageType = obj.getString("messagetype");
					} else if (obj.has("messageType")) {
						messageType = obj.getString("messageType");
					}
					// A dialogue opens the ask chat addressed to the sender, so fromuid becomes
					// the toUid extra; auction and bespeak both pass their id as extra qid.
					if ("lscn.dialogue".equals(messageType)) {
						String qid = obj.getString("qid");
						String recerverUid = obj.getString("fromuid");
						clickIntent = new Intent(context,
								LSAskChatActivity.class);
						clickIntent.putExtra("qid", qid);
						clickIntent.putExtra("toUid", recerverUid);
						clickIntent.putExtra("channel", "ls.cn");
					} else if ("lscn.auction".equals(messageType)) {// 拍卖
						String id = obj.getString("id");
						clickIntent = new Intent(context,
								LSAuctionInfoActivity.class);
						clickIntent.putExtra("qid", id);
					} else if ("lscn.bespeak".equals(messageType)) {// 预约
						String id = obj.getString("id");
						clickIntent = new Intent(context, LSBookInfoActivity.class);
						clickIntent.putExtra("qid", id);
					}
				}
			} else {
				// Same dialogue routing as the lscn branch, for payloads that carry the lowercase
				// type key but no channel.
				if (!obj.isNull("messagetype")
						&& "lscn.dialogue".equals(obj.getString("messagetype"))) {
					String qid = obj.getString("qid");
					String recerverUid = obj.getString("fromuid");
					clickIntent = new Intent(context, LSAskChatActivity.class);
					clickIntent.putExtra("qid", qid);
					clickIntent.putExtra("toUid", recerverUid);
					clickIntent.putExtra("channel", "ls.cn");
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		AppLog.info("消息推送" + message.getCustomContent());
		AppLog.info("消息推送内容" + message.getContent());
		if (clickIntent == null) {
			clickIntent = new Intent(context, SplashActivity.class);
		}
		// The counter is the request code, and FLAG_CANCEL_CURRENT drops any earlier PendingIntent
		// with the same code and intent, so the tap carries this message's extras.
		PendingIntent pi = PendingIntent.getActivity(context,
				AppConstants.counter, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification;
		// Below API 11 the notification is built field by field; from API 11 Notification.Builder
		// sets the same icon, text, sound and auto-cancel behaviour.
		if (Build.VERSION.SDK_INT < 11) {
			notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.tickerText = message.getContent();
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.audioStreamType = Notification.STREAM_DEFAULT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.setLatestEventInfo(context, message.getTitle(),
					message.getContent(), pi);
		} else {
			notification = new Notification.Builder(context)
					.setAutoCancel(true).setContentTitle(message.getTitle())
					.setContentText(message.getContent()).setContentIntent(pi)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_SOUND).build();
		}
		// The post-increment uses the current counter as the id and then advances it, so each push
		// gets its own notification instead of replacing the last one.
		notif.notify(AppConstants.counter++, notification);
	}
}
