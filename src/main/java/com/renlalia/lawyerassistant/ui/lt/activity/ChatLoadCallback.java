/*
 * Passes the chat detail response to the public chat activity. A parsed JSON object goes to
 * parseChatDetail, while a missing object or any request error makes the activity show its error
 * state.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;

class ChatLoadCallback extends ApiResponse {
    final LTPublicChatActivity activity;

    ChatLoadCallback(LTPublicChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        if (getJsonObject() != null) {
            activity.parseChatDetail(getJsonObject());
        } else {
            activity.showError();
        }
    }

    @Override
    public void onError(Throwable error, int statusCode, String content) {
        activity.showError();
    }

}
