/*
 * Confirm-button handler of the update dialog: it closes the dialog and asks the activity's
 * VersionService to download the package for the given URL and name.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.DialogInterface;

class VersionUpdateClickListener implements android.content.DialogInterface.OnClickListener {
	final VersionCheckListener	outer;

	private final String		versionUrl;

	private final String		versionName;



	VersionUpdateClickListener(final VersionCheckListener outer,
			final String versionUrl, final String versionName)
	{
		this.outer = outer;
		this.versionUrl = versionUrl;
		this.versionName = versionName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		// Depends on versionService having been stored by VersionServiceConnection, which always
		// happens before the check that shows this dialog.
		outer.activity.versionService.downloadApk(versionUrl, versionName);
	}
}
