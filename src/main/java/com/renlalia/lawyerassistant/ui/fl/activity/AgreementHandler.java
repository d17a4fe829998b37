/*
 * Displays the agreement text carried by a what-0 message with a "text" entry, or a fixed failure
 * text when either is missing, then hides the loading indicator in both cases.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class AgreementHandler extends Handler {

	final FlLawServiceAgreementActivity activity;

	AgreementHandler(FlLawServiceAgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String agreement = "加载服务协议失败";
		if (msg != null && msg.what == 0 && msg.getData() != null) {
			Bundle data = (Bundle) msg.getData();
			if (data.containsKey("text") && data.getString("text") != null) {
				agreement = data.getString("text");
			}
		}
		if (activity.agreementView != null) {
			// Outer whitespace is trimmed and carriage returns are removed, so "\r\n" line endings
			// show as single newlines.
			activity.agreementView.setText(agreement.trim().replace("\r", ""));
		}
		if (activity.loadingState != null) {
			activity.loadingState.setVisibility(View.GONE);
		}
	}
}
