/*
 * Handles the reply to saving the birthday in FLBirthdayActivity. Any success closes the screen,
 * without checking the reply body.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;

import com.renlalia.aframe.http.AjaxCallBack;
import com.renlalia.aframe.ui.ToastUtil;

/**
 * Reply to saving the birthday: the chosen date goes back to FLPersonInfoActivity as "birthday".
 */
class UpdateBirthdayCallback extends AjaxCallBack {
	final FLBirthdayActivity activity;

	UpdateBirthdayCallback(FLBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		ToastUtil.show(activity, "保存成功");
		// birthdayValue is read when the reply arrives, so the caller gets the activity's value at
		// that moment.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("birthday", activity.birthdayValue));
		activity.finish();
	}

	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		ToastUtil.showError(activity, getMessage());
	}
}
