/*
 * Passes the appointment detail object from a server response to the activity to fill its views;
 * an absent object or a request error shows a message dialog instead.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class BookInfoCallback extends ApiResponse {
    final LSBookInfoActivity activity;

    BookInfoCallback(LSBookInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        if (getJsonObject() != null) {
            activity.fillDetail(getJsonObject());
        } else {
            Dialogs.showMessage(activity.activity, "加载数据失败...");
        }
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        Dialogs.showMessage(activity.activity,getMessage());
    }
}
