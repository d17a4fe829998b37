/*
 * Handles VersionService update results: no update does nothing, and an available update shows a
 * confirm dialog whose confirm button starts the download.
 */
package com.renlalia.lawyerassistant.ui.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.service.VersionService;

class VersionCheckListener implements VersionService.UpdateListener {
	final TinyLawMainActivity	activity;



	VersionCheckListener(TinyLawMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onNoUpdate()
	{
	}

	@Override
	public void onUpdateAvailable(final String versionUrl,
			final String versionName)
	{
		// The confirm listener carries the URL and version name; the null second listener leaves
		// the cancel button without its own action.
		Dialogs.showConfirmDialog(activity, "发现新版本，是否及时下载更新",
				new VersionUpdateClickListener(this, versionUrl, versionName), null);
	}
}
