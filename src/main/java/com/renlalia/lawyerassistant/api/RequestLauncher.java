/*
 * Runs a handler-backed HTTP request on a background task: the singleton hands url, parameters and
 * a JsonResponseHandler to a RequestTask, which shows a loading dialog, performs the GET or POST
 * with HttpRequest and parses the body into the handler. When the parsed code is -3 or -1, it logs
 * in again with the stored user, puts the new token into the parameters and repeats the request
 * once. Network failures become local codes, and on completion the handler's onSuccess or onError
 * is called according to the code it ended with.
 */
package com.renlalia.lawyerassistant.api;

import android.app.Activity;
import android.content.Context;

import com.renlalia.aframe.core.WYTaskExecutor;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.ui.widget.ProgressDialog;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.emodel.WXHttpState;
import com.renlalia.lawyerassistant.entity.WXUser;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestLauncher {

	private final static RequestLauncher instance = new RequestLauncher();

	private RequestLauncher() {
	}

	public static RequestLauncher getInstance() {
		return instance;
	}

	/**
	 * POST overloads leave useGet false; the Activity variant gives the task an activity for the
	 * loading dialog, while the Context variant leaves that null.
	 */
	public void postRequest(String url, Map<String, String> params, JsonResponseHandler callback, Activity activity,
			String tip) {
		RequestTask task = new RequestTask(url, params, callback, activity, tip);
		task.execute(new Void[0]);
	}

	public void postRequest(String url, Map<String, String> params, JsonResponseHandler callback, Context context,
			String tip) {
		RequestTask task = new RequestTask(url, params, callback, context, tip);
		task.execute(new Void[0]);
	}

	/**
	 * GET overloads pass useGet true, so the map is sent as query parameters instead of a body.
	 */
	public void getRequest(String url, Map<String, String> params, JsonResponseHandler callback, Activity activity,
			String tip) {
		RequestTask task = new RequestTask(url, params, callback, activity, tip, true);
		task.execute(new Void[0]);
	}

	public void getRequest(String url, Map<String, String> params, JsonResponseHandler callback, Context context,
			String tip) {
		RequestTask task = new RequestTask(url, params, callback, context, tip, true);
		task.execute(new Void[0]);
	}

	private class RequestTask extends WYTaskExecutor<Void, Object, Object> {
		private String url;
		private Map<String, String> params;
		private JsonResponseHandler callback;

		/**
		 * context serves the session lookups during re-login, while activity serves only the
		 * loading dialog and is null for tasks built from a plain Context.
		 */
		private Context context;

		private Activity activity;

		private String tip;
		private ProgressDialog progressDialog = null;

		private boolean useGet;

		public RequestTask(String url, Map<String, String> params, JsonResponseHandler callback, Activity activity,
				String tip) {
			this.url = url;
			this.params = params;
			this.callback = callback;
			this.activity = activity;
			this.context = activity;
			this.tip = tip;
		}

		public RequestTask(String url, Map<String, String> params, JsonResponseHandler callback, Activity activity,
				String tip, boolean useGet) {
			this.url = url;
			this.params = params;
			this.callback = callback;
			this.activity = activity;
			this.context = activity;
			this.tip = tip;
			this.useGet = useGet;
		}

		public RequestTask(String url, Map<String, String> params, JsonResponseHandler callback, Context context,
				String tip) {
			this.url = url;
			this.params = params;
			this.callback = callback;
			this.context = context;
			this.tip = tip;
		}

		public RequestTask(String url, Map<String, String> params, JsonResponseHandler callback, Context context,
				String tip, boolean useGet) {
			this.url = url;
			this.params = params;
			this.callback = callback;
			this.context = context;
			this.tip = tip;
			this.useGet = useGet;
		}

		@Override
		protected void onPreExecute() {
			// Tasks created with only a Context pass a null activity here; show() is called only
			// if a dialog came back.
			progressDialog = Dialogs.showLoading(this.activity, this.tip, true);
			if (progressDialog != null) {
				progressDialog.show();
			}
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {
				HttpRequest request = new HttpRequest();
				request.setUrl(this.url);
				if (useGet) {
					request.setQueryParams(this.params);
					request.get();
				} else {
					request.setParams(this.params);
					request.post();
				}
				// Only a 200 status is parsed; a status of 400 or above makes HttpRequest throw
				// IOException and ends in the -999 branch, and other non-200 statuses leave the
				// handler's code untouched.
				if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {
					callback.parse(request.getResponseBody());
					// Codes -3 and -1 trigger one re-login and one retry, with no further loop.
					if (callback.getRetCode() == -3 || callback.getRetCode() == -1) {// 需要重新登陆
						String url;

						HttpRequest request1 = new HttpRequest();
						WXUser user = UserSession.getWxUser(this.context);

						Map<String, String> params = new HashMap<String, String>();
						params.put("username", user.getName());
						params.put("pwd", user.getPswd());
						params.put("f", "json");
						// HttpRequest.post() sends this null value as the text "null".
						params.put("imgcode", null);

						url = new StringBuffer(AppConstants.weixinUrl).append("/cgi-bin/login").toString();
						request1.setUrl(url);
						request1.setParams(params);
						request1.post();// 登陆

						if (request1.getResponseCode() == HttpURLConnection.HTTP_OK) {
							JSONObject json = new JSONObject(request1.getResponseBody());
							if (json != null) {
								if (json.has("base_resp") && json.getJSONObject("base_resp").has("ret")
										&& json.getJSONObject("base_resp").getInt("ret") == 0) {
									if (json.has("redirect_url")) {
										String redirect_url = json.getString("redirect_url");
										// The token is everything after the first "token=" up to
										// the end of the string: for /home?a=1&token=123 this
										// yields 123.
										if (redirect_url != null && redirect_url.indexOf("token=") != -1) {
											String token = redirect_url.substring(redirect_url.indexOf("token=")
													+ "token=".length(), redirect_url.length());
											UserSession.saveWxUser(user.getName(), user.getPswd(), token, this.context);
											UserSession.wxUser = null;
											// This writes into the caller's map; for GET,
											// queryParams is that same map object, so the retry
											// carries the new token even though only setParams is
											// called.
											this.params.put("token", UserSession.getWxUser(this.context).getToken());
											request.setParams(this.params);
										}
									}
								}
							}
						}

						// 再次请求
						if (useGet) {
							// The retry runs whether or not the login succeeded, and if it does
							// not return 200, the handler keeps the code from the first response.
							request.get();
						} else {
							request.post();
						}
						if (request.getResponseCode() == HttpURLConnection.HTTP_OK) {
							callback.parse(request.getResponseBody());
						}

					}
					// Until here this.params still points at the caller's map.
					this.params = null;
				}
			} catch (ConnectException ce) {
				// ConnectException, SocketTimeoutException, MalformedURLException and
				// ProtocolException are all IOException subclasses, so they must be caught before
				// the IOException branch. Connection problems map to -998, request setup problems
				// to -997, other I/O to -999 and anything else to -997.
				callback.setRetCode(-998);
				callback.setBody("无法连接服务器！");
			} catch (SocketTimeoutException ste) {
				callback.setRetCode(-998);
				callback.setBody("连接服务器超时！");
			} catch (MalformedURLException mue) {
				callback.setRetCode(-997);
				callback.setBody("请检测url是否正确！");
			} catch (ProtocolException pe) {
				callback.setRetCode(-997);
				callback.setBody("请检测协议是否正确");
			} catch (IllegalArgumentException iae) {
				callback.setRetCode(-997);
				callback.setBody("参数错误！");
			} catch (IllegalStateException ise) {
				callback.setRetCode(-997);
				callback.setBody("非法状态");
			} catch (IOException ie) {
				callback.setRetCode(-999);
				callback.setBody("本地网络未打开，请检查网络配置！");
			} catch (Exception e) {
				callback.setRetCode(-997);
				callback.setBody("未知服务错误！");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object obj) {
			if (callback != null) {
				// Code 0 means success, and since the initial code is 0, a 200 body without
				// base_resp.ret also counts as success; any other code goes to onError with the
				// message WXHttpState gives for it.
				if (callback.getRetCode() == 0) {
					callback.onSuccess(null);
				} else {
					callback.onError(null, callback.getRetCode(), WXHttpState.getErrMsg(callback.getRetCode()));
				}
			}
			// The dialog is dismissed only after the callback has run.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			progressDialog = null;
		}

	}
}
