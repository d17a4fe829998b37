/*
 * Handles the reply to a public-consultation search. The JSON array body is passed straight to
 * applyResult, then the fragment is told the list is empty or loaded; any error reports a load
 * failure.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import com.renlalia.aframe.http.ApiResponse;

class PublicQuestionCallback extends ApiResponse {

	final PublicQuestionFragment ui;

	PublicQuestionCallback(PublicQuestionFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onSuccess(Object data) {
		// getJsonArray may return null here, and applyResult treats that as an empty page.
		ui.applyResult(getJsonArray());
		if (ui.questions.size() == 0) {
			ui.onLoadEmpty("\u5f53\u524d\u8fd8\u6ca1\u6709\u65b0\u7684\u54a8\u8be2...");
		} else {
			ui.onLoadSuccess();
		}
	}

	@Override
	public void onError(Throwable e, int errorCode, String strMsg) {
		ui.onLoadFailure();
	}
}
