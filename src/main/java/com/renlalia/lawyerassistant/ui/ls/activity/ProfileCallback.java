/*
 * Stores the personal-info object from a server response on the activity, saves it to the user
 * session and applies it to the screen; an absent object or a request error shows a message
 * dialog.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.UserSession;

class ProfileCallback extends ApiResponse {

    final LSMainActivity activity;

    ProfileCallback(LSMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        if (getJsonObject() != null) {
            activity.userInfo = getJsonObject();

            UserSession.saveLsPersonInfo(activity.activity, activity.userInfo);

            activity.applyPersonalInfo(activity.userInfo);
        } else {
            Dialogs.showMessage(activity.activity, "获取个人信息失败");
        }
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        Dialogs.showMessage(activity.activity, getMessage());
    }
}
