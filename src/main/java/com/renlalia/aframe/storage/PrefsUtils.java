/*
 * Write-only pass-through to PreferenceUtil.putString; values are read back through PreferenceUtil
 * or another prefs class.
 */
package com.renlalia.aframe.storage;

import android.content.Context;

import com.renlalia.aframe.prefs.PreferenceUtil;

/**
 * 偏好设置，与 PreferenceUtil 同一文件
 */
public final class PrefsUtils {

	public static void putString(Context context, String key, String value) {
		PreferenceUtil.putString(context, key, value);
	}
}
