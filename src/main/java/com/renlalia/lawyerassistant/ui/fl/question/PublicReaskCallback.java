/*
 * Handles the reply to a follow-up consultation request. A JSON array body is merged into the
 * fragment's reasks, then the fragment is told the list is empty or loaded; any error reports a
 * load failure.
 */
package com.renlalia.lawyerassistant.ui.fl.question;

import com.renlalia.aframe.http.ApiResponse;

class PublicReaskCallback extends ApiResponse {

	final PublicReaskFragment ui;

	PublicReaskCallback(PublicReaskFragment ui) {
		this.ui = ui;
	}

	@Override
	public void onSuccess(Object data) {
		// The null check is needed because applyResult calls toString on the array without
		// checking it.
		if (getJsonArray() != null) {
			ui.applyResult(getJsonArray());
		}
		if (ui.reasks.size() == 0) {
			ui.onLoadEmpty("\u4f60\u5f53\u524d\u8fd8\u6ca1\u89e3\u7b54\u8fc7\u4efb\u4f55\u54a8\u8be2...");
		} else {
			ui.onLoadSuccess();
		}
	}

	@Override
	public void onError(Throwable e, int errorCode, String strMsg) {
		ui.onLoadFailure();
	}
}
