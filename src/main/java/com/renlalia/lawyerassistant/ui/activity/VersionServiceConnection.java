/*
 * Connects the bound VersionService to TinyLawMainActivity. It stores the service, registers
 * versionCallback and starts a version check; versionCallback must be set before the service
 * connects.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renlalia.aframe.AppLog;
import com.renlalia.lawyerassistant.service.VersionService;

class VersionServiceConnection implements ServiceConnection {
	final TinyLawMainActivity	activity;



	VersionServiceConnection(TinyLawMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// Any exception from the binder cast or the check is only logged, which leaves the
		// activity without a version check until it binds again.
		try
		{
			activity.versionService = ((VersionService.LocalBinder) service)
					.getService();
			activity.versionService.setListener(activity.versionCallback);
			activity.versionService.checkVersion(); // 检查版本升级
		}
		catch (Exception e)
		{
			AppLog.infoWithException("版本更新：", e);
		}
	}
}
