/*
 * Handles the multipart avatar post for AvatarUploader. A non-blank string response counts as
 * success and is passed on as the head image URL. An empty response or an error ends the upload as
 * a failure, and transferred bytes are turned into a percentage for the callback.
 */
package com.renlalia.lawyerassistant.avatar;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.utils.StringUtils;

class UploadProgressHandler extends ApiResponse {
    final AvatarUploader owner;

    UploadProgressHandler(AvatarUploader uploader) {
        owner = uploader;
    }

    @Override
    public void onSuccess(Object data) {
        if (StringUtils.normalize(getStringData()).length() > 0) {
            owner.notifySuccess(getStringData());
        } else {
            owner.notifyFailure();
        }
    }

    @Override
    public void onError(Throwable e, int errorNo, String strMsg) {
        owner.notifyFailure();
    }
    @Override
    public void onProgress(long totalBytes, long transferredBytes) {
        if (owner.callback != null)
            owner.callback.onProgress(owner.percentOf(transferredBytes, totalBytes));
    }
}
