/*
 * Replaces the session-wide unread-ask data with one parsed from the response object and then
 * refreshes the main screen's unread badge; request errors leave the old data untouched.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.entity.UnReadAsk;

class UnReadAskCallback extends ApiResponse {
    final LSMainActivity activity;

    UnReadAskCallback(LSMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        UserSession.unreadAsk = UnReadAsk.jsonToObj(getJsonObject());

        activity.refreshUnreadBadge();
    }

    @Override
    public void onError(Throwable error, int errorNo, String strMsg) {

    }
}
