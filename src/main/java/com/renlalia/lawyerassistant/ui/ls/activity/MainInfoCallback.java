/*
 * Reads a number from the server's data string into pageIndex and shows it as the main screen's
 * badge count; request errors are ignored.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;

class MainInfoCallback extends ApiResponse {
    final LSMainActivity activity;

    MainInfoCallback(LSMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.pageIndex = StringUtils.toInt(getStringData());
        activity.setBadgeCount(activity.pageIndex);
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {

    }
}
