package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for Tencent XG push's XGPushManager (the SDK is served by no registry). registerPush
 * gives the device a token (kept in the app's "XGPush" preferences until unregisterPush) and hands
 * it to the callback once, on the main thread. The activity hooks only report statistics in the
 * SDK and are no-ops here.
 */
public class XGPushManager {
	private static final String PREFS = "XGPush";
	private static final String KEY_TOKEN = "token";

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		final String token = tokenOf(context);
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(token, 0);
			}
		});
	}

	public static void unregisterPush(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).commit();
	}

	public static void onActivityStarted(Activity activity) {
	}

	public static void onActivityStoped(Activity activity) {
	}

	private static synchronized String tokenOf(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_TOKEN, null);
		if (token == null) {
			// The token is made on the device from the package name and a random UUID, unlike the
			// XG SDK, whose token comes from its push service.
			token = sha1(context.getPackageName() + UUID.randomUUID());
			prefs.edit().putString(KEY_TOKEN, token).commit();
		}
		return token;
	}

	private static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
