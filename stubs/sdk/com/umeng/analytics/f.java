package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent under its obfuscated name (the SDK is served by no
 * registry). Analytics are not collected here: every call is a no-op.
 */
public class f {
	/** custom event */
	public static void b(Context context, String event) {
	}

	/** start of a session / update of the online config */
	public static void d(Context context) {
	}
}
