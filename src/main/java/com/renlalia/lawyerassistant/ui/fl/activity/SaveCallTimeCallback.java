/*
 * Marks the submitted quiet hours as saved only after the server accepts them; on failure the
 * earlier saved values stay and the server message is shown.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

/**
 * Reply to saving the quiet hours: only saved times are handed back on leaving.
 */
class SaveCallTimeCallback extends ApiResponse {
	final FLCallSettingTimeActivity activity;
	/**
	 * Captured when the request is made, so the saved values are the ones that were sent even if
	 * the picker changes before the reply.
	 */
	private final String start;
	private final String end;

	SaveCallTimeCallback(FLCallSettingTimeActivity activity, String start, String end) {
		this.activity = activity;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onSuccess(Object data) {
		activity.savedStartTime = start;
		activity.savedEndTime = end;
		Dialogs.showToast(activity, "保存成功");
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		Dialogs.showMessage(activity, getMessage());
	}
}
