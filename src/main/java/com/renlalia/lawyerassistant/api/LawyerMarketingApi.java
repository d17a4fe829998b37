/*
 * Builds parameter maps for the marketing-channel calls and passes them to
 * ApiClient.requestWithChannel with the marketing channel string, so an expired login refreshes
 * the authtoken from that part of the saved user. Router calls go to AppConstants.apiBaseUrl with
 * appKey, v and method added by addCommonParams. fetchLawyerInfo instead targets a site URL
 * assembled by buildApiUrl.
 */
package com.renlalia.lawyerassistant.api;

import android.app.Activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 律师营销接口请求，进行封装
 */
public class LawyerMarketingApi {

    /**
     * 更新推送设备Id
     */
    public static void uploadDeviceToken(
            String authtoken
            , String deviceToken
            , ApiResponse callback
            , Activity activity
            , String loadingMessage) {

        // The map must stay mutable because ApiClient writes a refreshed authtoken into it on
        // relogin.
        Map<String, String> map = new HashMap<String, String>();

        map.put("authtoken", authtoken);

        map.put("deviceid", "2");
        map.put("deviceToken", deviceToken);

        // Passing null for appKey and v falls back to the defaults in LawyerApi.
        addCommonParams(map, "lawyermarketing.user.token.upload", null, null);

        ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, map, callback, activity, loadingMessage,"lawyermarketing.cn");
    }

    /**
     * 退出登录
     */
    public static void loginOut(
            String authtoken
            , ApiResponse callback
            , Activity activity
            , String loadingMessage) {

        Map<String, String> map = new HashMap<String, String>();

        map.put("authtoken", authtoken);

        addCommonParams(map, "lawyermarketing.user.logout", null, null);

        ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, map, callback, activity, loadingMessage,"lawyermarketing.cn");
    }


    /**
     * 获取律师信息
     */
    public static void fetchLawyerInfo(
            String authtoken
            , ApiResponse callback
            , Activity activity
            , String loadingMessage) {

        Map<String, String> map = new HashMap<String, String>();

        map.put("authtoken", authtoken);

        // Gives siteUrl + "/?a=lawyerInfo&m=app&g=Api&appkey=0002"; no common params are added
        // because the action is carried in the URL itself.
        String lawyerInfoUrl = buildApiUrl(AppConstants.siteUrl,"lawyerInfo",null,null,null);

        ApiClient.getInstance().requestWithChannel(lawyerInfoUrl, map, callback, activity, loadingMessage,"lawyermarketing.cn");

    }


    /**
     * Overwrites any appKey, v or method already in the map; null arguments take LawyerApi's
     * defaults.
     */
    public static void addCommonParams(Map<String, String> params, String method, String appKey, String v) {
        params.put("appKey", appKey == null ? LawyerApi.defaultAppKey : appKey);
        params.put("v", v == null ? LawyerApi.defaultVersion : v);
        params.put("method", method);
    }

    /**
     * 拼接接口地址，未指定的参数使用默认值
     */
    public static String buildApiUrl(String serviceUrl, String action, String module, String group, String appKey) {

        // Values are appended without URL encoding, so every argument must already be safe to
        // place in a query string.
        StringBuffer sb = new StringBuffer(serviceUrl);
        sb.append("/?a=");
        sb.append(action);
        sb.append("&m=");
        sb.append(module == null ? "app" : module);
        sb.append("&g=");
        sb.append(group == null ? "Api" : group);
        sb.append("&appkey=");
        sb.append(appKey == null ? "0002" : appKey);
        return sb.toString();
    }
}
