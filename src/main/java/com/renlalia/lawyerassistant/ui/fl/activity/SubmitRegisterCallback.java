/*
 * Handles the registration submit from FLMobileRegisterSubmitActivity. On failure it only shows
 * the server message and leaves the form as it was, action included, so the user can send it
 * again.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.view.View;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.R;

/**
 * Reply to the registration: the reply is the token the head image is uploaded with. The action is
 * hidden so the form is not sent twice, and showHead then starts the upload.
 */
class SubmitRegisterCallback extends ApiResponse {
	final FLMobileRegisterSubmitActivity activity;

	SubmitRegisterCallback(FLMobileRegisterSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		// This must be set before showHead, which starts the upload with this value.
		activity.pendingPath = getStringData();
		activity.findViewById(R.id.title_bar_action_lt).setVisibility(View.GONE);
		activity.showHead();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
