/*
 * Records in the public chat activity whether the account is verified, where the lawtime field
 * equal to "1" means true, then calls loadChatDetail. The chat load still happens after a request
 * error or bad JSON.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.http.ApiResponse;

import org.json.JSONException;

class LawtimeCallback extends ApiResponse {
    final LTPublicChatActivity activity;

    LawtimeCallback(LTPublicChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            if (getJsonObject() != null && getJsonObject().has("lawtime")) {
                // A missing lawtime field leaves accountVerified at its previous value.
                activity.accountVerified = "1".equals(getJsonObject()
                        .getString("lawtime"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.loadChatDetail();
    }

    @Override
    public void onError(Throwable error, int statusCode, String content) {
        activity.loadChatDetail();
    }

}
