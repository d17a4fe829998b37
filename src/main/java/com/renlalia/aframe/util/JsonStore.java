/*
 * Returns the stored text for a key through PreferenceUtil without parsing it, so a missing key
 * gives whatever PreferenceUtil.getString returns.
 */
package com.renlalia.aframe.util;

import android.content.Context;

import com.renlalia.aframe.prefs.PreferenceUtil;

/**
 * 读取保存在偏好设置中的 JSON 文本（与 PrefsUtils.putString 写入的是同一份）
 */
public final class JsonStore {

	public static String read(Context context, String key) {
		return PreferenceUtil.getString(context, key);
	}
}
