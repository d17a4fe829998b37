package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class BookLoadCallback extends ApiResponse {
    final LSBookActivity activity;

    BookLoadCallback(LSBookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The whole JSON object goes to bindStatistics. On error, the server message is shown.
        activity.bindStatistics(getJsonObject());
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {
        Dialogs.showMessage(activity.activity, getMessage());
    }
}
