/*
 * Dialog button listener that logs the user out through the activity and then dismisses the
 * dialog.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {

	final FLSettingActivity activity;

	SettingCancelListener(FLSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.logout();
		arg0.cancel();
	}
}
