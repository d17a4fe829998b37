/*
 * Bound service that checks the server for a newer app build and can download it. A client binds,
 * takes the instance from LocalBinder, registers an UpdateListener and then calls checkVersion.
 * CheckVersionCallback compares the server's version with getVersionName and calls the listener.
 * downloadApk hands the apk link to the system DownloadManager.
 */
package com.renlalia.lawyerassistant.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.renlalia.lawyerassistant.api.LawyerApi;

public class VersionService extends Service {
	/**
	 * Read by CheckVersionCallback; while it is null, update results are dropped, so setListener
	 * should come before checkVersion.
	 */
	UpdateListener listener;

	public interface UpdateListener {
		public void onUpdateAvailable(String url, String versionNo);

		public void onNoUpdate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	public class LocalBinder extends Binder {
		public VersionService getService() {
			return VersionService.this;
		}
	}

	public void checkVersion() {
		LawyerApi.getAppVersionInfo(new CheckVersionCallback(this), null, null);
	}

	public String getVersionName() {
		String versionStr;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionStr = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// On a lookup failure V0 is returned, so CheckVersionCallback treats any other server
			// version as an update.
			versionStr = "V0";
		}
		return versionStr;
	}

	@SuppressLint("NewApi")
	public void downloadApk(String fileUrl, String versionName) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
		// The download runs over Wi-Fi only and lands in the public Downloads folder, with version
		// 2.1 saved as weilv_2.1.apk. Its notification stays after completion.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);
		request.setDescription("微律" + versionName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				"weilv_" + versionName + ".apk");
		downloadManager.enqueue(request);
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

}
