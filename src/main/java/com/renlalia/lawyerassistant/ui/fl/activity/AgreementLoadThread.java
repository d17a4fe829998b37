/*
 * Reads the "lawservice.doc" asset on a background thread and posts the result to the activity's
 * handler as a what-0 message with a "text" entry. A read failure is logged and still produces a
 * message, with null text.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.os.Bundle;
import android.os.Message;

import com.renlalia.aframe.AppLog;

import java.io.FileNotFoundException;

class AgreementLoadThread extends Thread {

	final FlLawServiceAgreementActivity activity;

	AgreementLoadThread(FlLawServiceAgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stays null unless readAsset returns normally, so any thrown exception leads to a null
		// "text" entry.
		String agreementText = null;
		try {
			agreementText = activity.readAsset("lawservice.doc");
		} catch (FileNotFoundException e) {
			AppLog.infoWithException("服务协议", e);
		} catch (Exception e) {
			AppLog.infoWithException("服务协议", e);
		} finally {
			// The handler is always notified; a null text shows the failure message
			Message localMessage = activity.handler.obtainMessage();
			localMessage.what = 0;
			Bundle localBundle = new Bundle();
			localBundle.putString("text", agreementText);
			localMessage.setData(localBundle);
			activity.handler.sendMessage(localMessage);
		}
	}
}
