/*
 * Callback for the token upload started by SysApplication.uploadUserToken. It keeps ApiResponse's
 * default handling and then logs the server's raw reply, on both success and error.
 */
package com.renlalia.lawyerassistant.application;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.http.ApiResponse;

class TokenUploadCallback extends ApiResponse {

    final SysApplication sysApplication;

    TokenUploadCallback(SysApplication sysApplication) {
        this.sysApplication = sysApplication;
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);

        AppLog.info("上传token返回，服务端内容：" + getStringData());
    }

    @Override
    public void onError(Throwable error, int errorCode, String errorMessage) {
        super.onError(error, errorCode, errorMessage);
        AppLog.info("上传token返回，服务端内容：" + getStringData());
    }
}
