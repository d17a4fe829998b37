/*
 * Gives static access to one private SharedPreferences file; each call looks the file up by name
 * from the given Context, then reads or writes a single key.
 */
package com.renlalia.aframe.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置。框架中所有偏好类（prefs.PrefsUtils、util.PrefsUtils、storage.PrefsUtils、util.JsonStore）
 * 都读写这一个文件，所以经一个类写入的值可以经另一个类读出。
 */
public final class PreferenceUtil {

	/** 唯一的偏好文件名 */
	public static final String FILE_NAME = "aframe_prefs";

	public static SharedPreferences getPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有时返回 null
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the value is stored; its
		// boolean result is ignored here.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * 没有时返回 false
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
