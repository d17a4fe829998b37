/*
 * Links the settings screen to the version service. Once connected, it stores the service on the
 * activity, attaches the activity's update listener and starts a version check. Disconnection is
 * ignored.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.service.VersionService;

class SettingServiceConnection implements ServiceConnection {
		final FLSettingActivity activity;

		SettingServiceConnection(FLSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {

		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			try {
				// The cast requires a VersionService.LocalBinder. Any exception here is swallowed
				// and printed only in debug builds, and then no check runs.
				activity.versionService = ((VersionService.LocalBinder) arg1).getService();
				// The listener is attached before checkVersion so the result is delivered.
				activity.versionService
						.setListener(activity.versionListener);
				activity.versionService.checkVersion();
			} catch (Exception e) {
				if (AppConstants.debugEnabled) {
					e.printStackTrace();
				}
			}
		}
	}
