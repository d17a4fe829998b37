package com.umeng.socialize.utils;

import android.util.Log;

/**
 * Stand-in for the Umeng social SDK's log helper under its obfuscated name (the SDK is served by
 * no registry): a(tag, message) writes a debug line.
 */
public class h {
	public static void a(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
