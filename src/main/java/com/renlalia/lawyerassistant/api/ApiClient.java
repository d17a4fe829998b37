/*
 * Wraps the app's form-POST API calls in a background task. A public entry point builds a
 * RequestTask. Its onPreExecute shows a loading dialog, doInBackground posts the params through
 * HttpRequest and lets the ApiResponse parse the body, and onPostExecute calls onSuccess or
 * onError depending on the parsed code. When the first reply carries code 3 or 39, the task logs
 * in again with the saved user, writes the new per-channel authtoken into the same params map and
 * posts once more. Replies with code 0 can be stored in HttpCache, and requestWithCache checks
 * that cache before any network call.
 */
package com.renlalia.lawyerassistant.api;

import android.app.Activity;

import com.renlalia.aframe.core.WYTaskExecutor;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.api.HttpRequest;
import com.renlalia.aframe.http.cache.HttpCache;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.ui.widget.ProgressDialog;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.User;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 小助手接口请求，进行封装
 *
 */
public class ApiClient {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ApiClient instance = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance(){
        return instance;
    }


    /**
     * Always goes to the network with caching off, because this RequestTask constructor leaves
     * useCache false. The channel decides which authtoken is refreshed if the server asks for a
     * new login.
     */
    public void requestWithChannel(String apiUrl
            , Map<String, String> params
            , ApiResponse callback
            , Activity activity
            , String loadingMessage
            , String channel) {

        RequestTask task = new RequestTask(apiUrl, params, callback, activity, loadingMessage,channel);

        task.execute();
    }


    /**
     * A cache hit is handled on the calling thread: the cached body is parsed and onSuccess is
     * called with no loading dialog and no check of the parsed code. On a miss, useCache decides
     * whether a code-0 reply gets stored.
     */
    public void requestWithCache(String apiUrl
            , Map<String, String> params
            , ApiResponse callback
            , Activity activity
            , String loadingMessage
            , boolean useCache,
                                 String channel) {

        //优先从缓存中获取
        String url = HttpCache.create().get(cacheKey(apiUrl, params));

        if (url != null) {
            callback.parse(url);
            callback.onSuccess(null);
        } else {
            // This constructor takes no channel, so the field is set before execute to let the
            // relogin branch read it.
            RequestTask task = new RequestTask(apiUrl, params, callback, activity, loadingMessage, useCache);
            task.channel = channel;
            task.execute();
        }
    }

    /**
     * Copying the params into a TreeMap sorts them, so the key does not depend on map iteration
     * order; url "u" with {b=2, a=1} gives "u?{a=1, b=2}". A null map keys on the bare URL.
     */
    private static String cacheKey(String url, Map<String, String> params) {
        return params == null ? url : url + "?" + new TreeMap<String, String>(params);
    }


    /**
     * One-shot task carrying a single call's inputs; outcomes travel through callback, and the
     * Object result passed to onPostExecute is always null.
     */
    private class RequestTask extends WYTaskExecutor<Void, Object, Object> {

        private String url;
        private Map<String, String> params;
        private ApiResponse callback;
        private Activity activity;
        private String dialogMessage;
        private String channel;
        /**
         * Set in onPreExecute and cleared in onPostExecute; it stays null when Dialogs.showLoading
         * returns null, which the null checks at both ends allow.
         */
        private ProgressDialog progressDialog = null;
        /**
         * Only the requestWithCache path can set this; when it is false, no reply is written to
         * HttpCache.
         */
        private boolean useCache;

        public RequestTask(String url
                , Map<String, String> params
                , ApiResponse callback
                , Activity activity
                , String dialogMessage
                , String channel) {

            this.url = url;
            this.params = params;
            this.callback = callback;
            this.activity = activity;
            this.dialogMessage = dialogMessage;
            this.channel=channel;
        }

        public RequestTask(String url
                , Map<String, String> params
                , ApiResponse callback
                , Activity activity
                , String dialogMessage
                , boolean useCache) {

            this.url = url;
            this.params = params;
            this.callback = callback;
            this.activity = activity;
            this.dialogMessage = dialogMessage;
            this.useCache = useCache;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = Dialogs.showLoading(activity, dialogMessage, true);

            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Void... voids) {

            // Computed up front from params as they were passed in, because the relogin branch may
            // add authtoken values to that same map.
            String cacheKey = cacheKey(this.url, this.params);
            try {
                HttpRequest request = new HttpRequest();

                request.setUrl(this.url);

                request.setParams(this.params);

                request.post();

                // A non-200 reply skips parsing, so the callback keeps whatever code it already
                // had and onPostExecute reports by that code.
                if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    // Every later decision, such as relogin, caching and success, reads
                    // callback.getCode() after this parse.
                    callback.parse(request.getResponseBody());

                    // 登录失效时重新登录后再次请求
                    if (callback.getCode() == 3 || callback.getCode() == 39) {

                        // The saved login name and password are sent to the login method on the
                        // base API URL, with the same appKey, v and method fields that
                        // addCommonParams adds.
                        User user = UserSession.getUser(activity);

                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("username", user.getLoginname());
                        paramsMap.put("password", user.getLoginpswd());
                        paramsMap.put("deviceid", "2");

                        paramsMap.put("channel", channel);

                        paramsMap.put("appKey", LawyerApi.defaultAppKey);
                        paramsMap.put("v", LawyerApi.defaultVersion);
                        paramsMap.put("method", "lawyer.user.login");

                        //登录
                        HttpRequest loginRequest = new HttpRequest();

                        loginRequest.setUrl(AppConstants.apiBaseUrl);

                        loginRequest.setParams(paramsMap);

                        loginRequest.post();


                        // Only a 200 reply with a JSON object under data replaces the saved user;
                        // in every other case params stay as they were and the retry below still
                        // runs.
                        if (loginRequest.getResponseCode() == HttpURLConnection.HTTP_OK) {

                            String strContent = loginRequest.getResponseBody();

                            if (strContent != null && strContent.length() > 0) {

                                JSONObject json = new JSONObject(strContent);

                                if (json.has("data") && json.get("data") instanceof JSONObject) {
                                    JSONObject jData = json.getJSONObject("data");

                                    // Saving first matters because the authtoken lookups below
                                    // read the user back from UserSession.
                                    UserSession.saveUser(activity, jData);

                                    // Each channel takes its token from a different part of the
                                    // refreshed user; an unmatched or null channel adds no token.
                                    // This map is the caller's own map, so the new authtoken also
                                    // appears there.
                                    if ("lawportal.example".equals(channel)) {
                                        params.put("authtoken", UserSession.getUser(activity).getCloudUserInfo().getFindlaw());
                                        request.setParams(this.params);
                                    } else if ("consult-a.example".equals(channel)) {
                                        params.put("authtoken", UserSession.getUser(activity).getCloudUserInfo().getLscn());

                                        // lscnAuthtoken is refreshed only if the original request
                                        // already carried that key.
                                        if(params.containsKey("lscnAuthtoken")) {
                                            params.put("lscnAuthtoken", UserSession.getUser(activity).getCloudUserInfo().getLscn());
                                        }

                                        request.setParams(this.params);
                                    } else if ("consult-b.example".equals(channel)) {
                                        params.put("authtoken", UserSession.getUser(activity).getLawtimeInfo().getAuthtoken());

                                        request.setParams(this.params);
                                    } else if ("lawyermarketing.cn".equals(channel)) {
                                        params.put("authtoken", UserSession.getUser(activity).getCloudUserInfo().getLawyermarketing());
                                        request.setParams(this.params);
                                    }
                                }
                            }
                        }

                        // 再次请求
                        request.post();

                        // The retry happens once at most: a second 3 or 39 is passed on unchanged,
                        // and a non-200 retry leaves the first parse's code in place.
                        if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {

                            callback.parse(request.getResponseBody());
                        }
                    }

                    // Only code-0 replies are cached, so error and relogin-failure replies are
                    // never stored.
                    if (useCache && callback.getCode() == 0) {
                        HttpCache.create().add(cacheKey, request.getResponseBody());
                    }

                    // The cache key was captured earlier, so dropping the map reference here does
                    // not affect caching.
                    this.params = null;
                }
            } catch (ConnectException e) {

                // Failures map to three local codes: -998 for connect or timeout, -999 for other
                // IO errors, and -997 for URL, protocol, argument, state and anything else. The
                // IOException subclasses are caught before IOException, so each keeps its own
                // message.
                callback.setCode(-998);
                callback.setMessage("无法连接服务器！");

            } catch (SocketTimeoutException e) {

                callback.setCode(-998);
                callback.setMessage("连接服务器超时！");

            } catch (MalformedURLException e) {

                callback.setCode(-997);
                callback.setMessage("请检测url是否正确！");

            } catch (ProtocolException e) {

                callback.setCode(-997);
                callback.setMessage("请检测协议是否正确");

            } catch (IllegalArgumentException e) {

                callback.setCode(-997);
                callback.setMessage("参数错误！");

            } catch (IllegalStateException e) {

                callback.setCode(-997);
                callback.setMessage("非法状态");

            } catch (IOException e) {

                callback.setCode(-999);
                callback.setMessage("本地网络未打开，请检查网络配置！");

            } catch (Exception e) {

                callback.setCode(-997);
                callback.setMessage("未知服务错误！");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Code 0 means success; anything else, including the local negative codes, goes to
            // onError with no Throwable.
            if (callback != null) {

                if (callback.getCode() == 0) {
                    //放在主线程执行
                    callback.onSuccess(null);
                } else {
                    //放在主线程执行
                    callback.onError(null, callback.getCode(), callback.getMessage());
                }
            }

            //关闭进度框
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Cleared so the finished task no longer references the dialog.
            progressDialog = null;
        }
    }
}
