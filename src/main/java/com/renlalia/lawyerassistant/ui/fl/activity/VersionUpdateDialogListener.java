/*
 * Confirm-button handler that dismisses the update dialog and asks the settings activity's version
 * service to download the captured version.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.DialogInterface;

class VersionUpdateDialogListener implements DialogInterface.OnClickListener {
		final SettingVersionCallback owner;
		private final String versionName;
		private final String downloadUrl;

		VersionUpdateDialogListener(SettingVersionCallback owner,
				String versionName, String downloadUrl) {
			this.owner = owner;
			this.versionName = versionName;
			this.downloadUrl = downloadUrl;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			arg0.cancel();
			// The service is read through the callback's activity when the button is clicked, not
			// when the dialog is built.
			owner.owner.versionService.downloadApk(
					versionName, downloadUrl);
		}
	}
