/*
 * Reports the Android API level of the device the app is running on, as an int.
 */
package com.renlalia.aframe.util;

import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceUtils {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
