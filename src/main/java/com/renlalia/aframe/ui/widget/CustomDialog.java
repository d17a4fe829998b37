/*
 * Thin builder that hands the message and buttons to a platform AlertDialog.Builder and returns
 * its dialog; each setter returns the builder, so calls can be chained.
 */
package com.renlalia.aframe.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：a message with up to two buttons. Each button hands the dialog and its
 * BUTTON_POSITIVE / BUTTON_NEGATIVE id to its listener, which closes the dialog itself.
 */
public class CustomDialog {

	public static class Builder {
		private final AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public Dialog create() {
			// Each call builds a new dialog from the settings so far; the dialog is not shown
			// here, and the caller calls show.
			return builder.create();
		}
	}
}
