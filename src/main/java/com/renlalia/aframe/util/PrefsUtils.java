/*
 * Thin static front over PreferenceUtil, plus a few lookups through system services. The string
 * and boolean calls pass straight through. The selected-skills pair reads through
 * PreferenceUtil.getString but writes with its own editor and commit, so both sides must keep
 * using the same key. getFlSkills and getLtSkills read that one key, so both products always share
 * a single skill list.
 */
package com.renlalia.aframe.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.renlalia.aframe.prefs.PreferenceUtil;

import java.util.List;

/**
 * 偏好设置（与 PreferenceUtil 同一文件）及几项设备信息
 */
public final class PrefsUtils {

	/** 已选专长（逗号分隔），找法与律图共用 */
	private static final String KEY_SELECTED_SKILLS = "selected_skills";

	public static String getString(Context context, String key) {
		return PreferenceUtil.getString(context, key);
	}

	public static void putString(Context context, String key, String value) {
		PreferenceUtil.putString(context, key, value);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		PreferenceUtil.putBoolean(context, key, value);
	}

	/**
	 * 已选专长，没有时返回 null
	 */
	public static String getSelectedSkills(Context context) {
		return PreferenceUtil.getString(context, KEY_SELECTED_SKILLS);
	}

	/**
	 * 保存已选专长；空内容不保存，返回 false
	 */
	public static boolean saveSelectedSkills(Context context, String skills) {
		// A blank value returns false without touching storage, so any earlier selection stays in
		// place; a non-blank value is stored untrimmed.
		if (skills == null || skills.trim().length() == 0)
			return false;
		// commit writes synchronously, and its boolean becomes the return value.
		return PreferenceUtil.getPreferences(context).edit().putString(KEY_SELECTED_SKILLS, skills).commit();
	}

	/**
	 * 找法已选专长，没有时返回 ""
	 */
	public static String getFlSkills(Context context) {
		String skills = getSelectedSkills(context);
		return skills == null ? "" : skills;
	}

	/**
	 * 律图已选专长，没有时返回 ""
	 */
	public static String getLtSkills(Context context) {
		return getFlSkills(context);
	}

	/**
	 * 最近一次定位（各定位方式中最新的一个），没有或无权限时返回 null
	 */
	public static Location getLastLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null)
			return null;
		Location best = null;
		// Only enabled providers are asked.
		List<String> providers = manager.getProviders(true);
		for (String provider : providers) {
			try {
				// A missing permission is caught for each provider separately, so the loop still
				// tries the remaining providers.
				Location location = manager.getLastKnownLocation(provider);
				// Keeps the newest fix by getTime; on a tie, the fix found first stays.
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			} catch (SecurityException e) {
				// 没有定位权限
			}
		}
		return best;
	}

	public static Location getLocation(Context context) {
		return getLastLocation(context);
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * 指定类名的服务是否正在运行
	 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null)
			return false;
		// Integer.MAX_VALUE puts no cap on how many running services are listed.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null)
			return false;
		for (ActivityManager.RunningServiceInfo info : services) {
			// The fully qualified class name must match exactly.
			if (info.service != null && info.service.getClassName().equals(className))
				return true;
		}
		return false;
	}
}
