/*
 * Reads the license asset on a background thread and hands the text to the activity's handler as
 * message 0, with a "text" entry in its data Bundle.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.renlalia.aframe.AppLog;

import java.io.FileNotFoundException;

class LicenseLoadThread extends Thread {

	final LoginWeiLiUserRegisterLicenseActivity activity;
	LicenseLoadThread(LoginWeiLiUserRegisterLicenseActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void run(){

		
		String content = null;
		try {
			content = activity.readAsset("weili_register_license.doc");
		} catch (FileNotFoundException fnfex) {
			AppLog.infoWithException("服务协议", fnfex);
		} catch (Exception ex) {
			AppLog.infoWithException("服务协议", ex);
		}finally{
			 Message msg = activity.handler.obtainMessage();
			 msg.what = 0;
			 Bundle data = new Bundle();
			 data.putString("text", content);
			 msg.setData(data);
			 activity.handler.sendMessage(msg);
		}
	
	}
}
