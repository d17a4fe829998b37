/*
 * Chaining wrapper over AlertDialog.Builder for a dialog with a title, a caller's content view and
 * up to two buttons; create returns the dialog without showing it.
 */
package com.renlalia.aframe.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框构建：a dialog around a caller's view, with up to two buttons.
 */
public class DialogBuilder {
	private final AlertDialog.Builder builder;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public DialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setView(View view) {
		// The view must not already have a parent, since the dialog adds it to its own layout.
		builder.setView(view);
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public Dialog create() {
		return builder.create();
	}
}
