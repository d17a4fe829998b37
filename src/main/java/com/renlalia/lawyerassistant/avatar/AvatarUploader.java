/*
 * Uploads an avatar image in two requests. start stores the data and callback, then asks
 * LawyerApi.updateHeadImage for an upload address. UploadResultHandler calls postImage with the
 * returned url, license and file key, and UploadProgressHandler reports progress and the final
 * result. The uploading flag rejects a second start until notifyFailure or notifySuccess clears
 * it, and every later step reads the fields that start stored on the shared instance.
 */
package com.renlalia.lawyerassistant.avatar;

import android.app.Activity;

import com.renlalia.aframe.http.HttpManager;
import com.renlalia.aframe.http.UploadFile;
import com.renlalia.lawyerassistant.api.LawyerApi;

import java.util.HashMap;
import java.util.Map;

public class AvatarUploader {
    public interface UploadCallback {
        void onFailure();
        void onSuccess(String headUrl);
        void onProgress(double progress);
    }

    private static AvatarUploader instance = null;

    private boolean uploading = false;
    private Activity activity;
    private String uploadName;
    private byte[] imageData;
    private String uploadUrl;
    private String token;
    UploadCallback callback;

    private AvatarUploader() {}

    public static AvatarUploader getInstance() {
        if (instance == null) {
            instance = new AvatarUploader();
        }
        return instance;
    }

    /**
     * Returns false and does nothing while an earlier upload is still running. The fields must be
     * set before requestUploadToken, because the response handlers read them.
     */
    public boolean start(Activity _activity, String _uploadUrl, String _uploadName,
                         byte[] _imageData, UploadCallback _callback)
    {
        if (uploading)
            return false;
        uploading = true;
        this.activity = _activity;
        this.uploadUrl = _uploadUrl;
        this.imageData = _imageData;
        this.uploadName = _uploadName;
        this.callback = _callback;
        requestUploadToken();

        return true;
    }

    /**
     * Both notify methods clear uploading before calling the callback, so the callback may start a
     * new upload.
     */
    final void notifyFailure() {
        uploading = false;
        if (callback != null) {
            callback.onFailure();
        }
    }

    final void notifySuccess(String headUrl) {
        uploading = false;
        if (callback != null) {
            callback.onSuccess(headUrl);
        }
    }

    /** 请求上传地址 */
    private void requestUploadToken() {
        // Sends only the byte count and name here; the bytes themselves go later, in postImage.
        LawyerApi.updateHeadImage(uploadUrl, imageData.length, uploadName, new UploadResultHandler(this), activity, "正在上传头像，请稍后...");
    }

    /**
     * 提交请求
     */
    public void postImage(String url, String license, String fileKey) {
        // A null argument returns silently, without calling the callback.
        if (url == null || license == null || fileKey == null) {
            return;
        }

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("license", license);

            // The image is sent as part 1 of a multipart post under fileKey, named uploadName and
            // typed image/jpeg, while license travels as a plain field.
            UploadFile file = new UploadFile();
            file.setParamName(fileKey);
            file.setIndex(1);
            file.setFileName(uploadName);
            file.setLength(imageData.length);
            file.setData(imageData);
            file.setMimeType("image/jpeg");
            params.put(fileKey, file);

            HttpManager.getInstance().post(url, params, new UploadProgressHandler(this), null, null);
        } catch (Exception e) {
            notifyFailure();
        }
    }

    /**
     * Returns a percentage; for example 512 of 2048 bytes gives 25.0. A zero total yields NaN or
     * infinity, not an exception.
     */
    final double percentOf(long transferredBytes, long totalBytes) {
        return 1.0 * transferredBytes / totalBytes * 100;
    }
}
