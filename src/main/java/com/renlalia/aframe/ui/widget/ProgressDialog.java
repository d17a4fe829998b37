/*
 * Platform ProgressDialog whose message is set at construction; the caller still shows it.
 */
package com.renlalia.aframe.ui.widget;

import android.content.Context;

/**
 * 加载等待框：a spinner with a message.
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context, String msg) {
		super(context);
		setMessage(msg);
	}
}
