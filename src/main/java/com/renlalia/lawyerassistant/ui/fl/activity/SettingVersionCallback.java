/*
 * Reports the result of a version check: with no update it shows a message; with an update it asks
 * for confirmation, and VersionUpdateDialogListener then downloads the named version from the
 * given URL.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.service.VersionService;

class SettingVersionCallback implements VersionService.UpdateListener {

	final FLSettingActivity owner;

	SettingVersionCallback(FLSettingActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onNoUpdate() {
		Dialogs.showMessage(owner.activity, "当前已经是最新版本");
	}

	@Override
	public void onUpdateAvailable(String versionName, String downloadUrl) {
		// The version name and URL are captured in the listener for use when the user confirms.
		Dialogs.showConfirmDialog(
				owner.activity,
				"发现新版本，是否及时下载更新",
				new VersionUpdateDialogListener(this, versionName,
						downloadUrl), null);
	}
}
