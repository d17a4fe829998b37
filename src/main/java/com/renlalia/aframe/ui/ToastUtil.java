/*
 * Static helpers that show a toast, short for show and long for showError; a null context or
 * message is ignored and nothing is shown.
 */
package com.renlalia.aframe.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		if (context != null && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Errors stay on screen longer than plain notices.
	 */
	public static void showError(Context context, String msg) {
		if (context != null && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}
