/*
 * Completes a chat send request for the public chat activity. On success and on error alike it
 * clears the sending flag of the Chat attached as the request's data, if there is one, and then
 * refreshes the activity's adapter so the row redraws.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.entity.Chat;

class ChatSendCallback extends ApiResponse {
    final LTPublicChatActivity activity;

    ChatSendCallback(LTPublicChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        Chat chat = null;
        // getData is the object attached to the request. Anything that is not a Chat is left
        // alone, but the list is still refreshed.
        if (getData() != null && getData() instanceof Chat) {
            chat = (Chat) getData();
        }
        if (chat != null) {
            chat.setIssending(false);
        }

        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onError(Throwable error, int statusCode, String content) {
        Chat chat = null;
        if (getData() != null && getData() instanceof Chat) {
            chat = (Chat) getData();
        }
        if (chat != null) {
            chat.setIssending(false);
        }

        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

}
