/*
 * Single instance whose getContext asks ActivityStack for its top activity on every call, so the
 * answer follows the stack as activities come and go.
 */
package com.renlalia.aframe.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Gives framework code without a Context of its own the application context, taken from the
 * activity on top of ActivityStack.
 */
public class AppManager {

	private static final AppManager INSTANCE = new AppManager();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Null when no activity is on the stack.
	 */
	public Context getContext() {
		Activity top = ActivityStack.getInstance().top();
		// The application context outlives the activity, so whoever holds it does not keep the
		// activity alive.
		return top == null ? null : top.getApplicationContext();
	}
}
