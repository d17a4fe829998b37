/*
 * Passes string reads and writes straight to PreferenceUtil, so values land in the same file under
 * the same keys.
 */
package com.renlalia.aframe.prefs;

import android.content.Context;

/**
 * 偏好设置，与 PreferenceUtil 同一文件
 */
public final class PrefsUtils {

	public static String getString(Context context, String key) {
		return PreferenceUtil.getString(context, key);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceUtil.putString(context, key, value);
	}
}
