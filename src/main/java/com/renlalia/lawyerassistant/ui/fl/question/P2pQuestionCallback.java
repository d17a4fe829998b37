/*
 * Handles the reply to a page request from P2pQuestionFragment. A JSON object body is merged
 * through applyResult, then the fragment is told the list is empty, with a message picked by its
 * mode, or that it loaded; any error reports a load failure.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import com.renlalia.aframe.http.ApiResponse;

class P2pQuestionCallback extends ApiResponse {

	final P2pQuestionFragment ui;

	P2pQuestionCallback(P2pQuestionFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onSuccess(Object data) {
		if (getJsonObject() != null) {
			ui.applyResult(getJsonObject());
		}
		// This tests the accumulated list size, so an empty later page still counts as success if
		// earlier rows are present.
		if (ui.questions.size() == 0) {
			String emptyMessage = "";
			// Modes 0 and 1 have their own messages; every other mode value shares the final one.
			if (ui.mode == 0) {
				emptyMessage = "\u5f53\u524d\u8fd8\u6ca1\u6709\u65b0\u7684\u54a8\u8be2...";
			} else if (ui.mode == 1) {
				emptyMessage = "\u60a8\u5f53\u524d\u8fd8\u6ca1\u89e3\u7b54\u8fc7\u54a8\u8be2...";
			} else {
				emptyMessage = "\u5f53\u524d\u8fd8\u6ca1\u6709\u7528\u6237\u8ffd\u95ee\u7684\u54a8\u8be2...";
			}
			ui.onLoadEmpty(emptyMessage);
		} else {
			ui.onLoadSuccess();
		}
	}

	@Override
	public void onError(Throwable e, int errorCode, String strMsg) {
		ui.onLoadFailure();
	}
}
