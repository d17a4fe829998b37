/*
 * Handles the upload-address response for AvatarUploader, passing its uploadUrl, license and
 * uploadName on to postImage. A missing field or a request error fails the upload.
 */
package com.renlalia.lawyerassistant.avatar;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultHandler extends ApiResponse {
    final AvatarUploader owner;

    UploadResultHandler(AvatarUploader uploader) {
        owner = uploader;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject json = getJsonObject();
        if (json != null && json.has("uploadUrl") && json.has("uploadName") && json.has("license")) {
            try {
                owner.postImage(json.getString("uploadUrl"), json.getString("license"), json.getString("uploadName"));
            } catch (JSONException e) {
                AppLog.infoWithException("头像上传", e);
            }
        } else {
            owner.notifyFailure();
        }
    }

    @Override
    public void onError(Throwable e, int errorNo, String strMsg) {
        owner.notifyFailure();
    }
}
