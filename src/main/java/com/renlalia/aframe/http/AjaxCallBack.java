package com.renlalia.aframe.http;

/**
 * 接口回调（旧名称），与 ApiResponse 相同
 */
public abstract class AjaxCallBack extends ApiResponse {
}
