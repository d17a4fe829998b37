/*
 * Static wrappers for the remote /cgi-bin endpoints under AppConstants.weixinUrl: each method
 * builds a parameter map and passes it, with the JsonResponseHandler, to RequestLauncher's
 * singleton as a GET or a POST. All of them send f=json, and all but login also send token and
 * lang=zh_CN. GET URLs end in '?' for the query string, POST URLs do not. The token is supplied by
 * the caller on each call; nothing here stores it.
 */
package com.renlalia.lawyerassistant.api;

import android.app.Activity;
import android.content.Context;

import com.renlalia.lawyerassistant.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信应用相关接口
 */
public class WeixinApi {
	
	/**
	 * POST with the user name, password and image code as form fields; this is the only call
	 * without a token.
	 */
	public static void login(String userName, String password, String code ,JsonResponseHandler handler,Activity activity, String dialogText){
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("pwd", password);
		params.put("f", "json");
		params.put("imgcode", code);
		RequestLauncher.getInstance().postRequest(new StringBuffer(AppConstants.weixinUrl). append("/cgi-bin/login").toString(), params, handler, activity, dialogText);
	}
	
	/**
	 * GET with t=message/list; count and day are sent as decimal strings. Passes a Context and
	 * null where the other calls pass dialog text.
	 */
	public static void getMessageList(String token, int count, int day, JsonResponseHandler handler ,Context context){
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", "message/list");
		params.put("count", String.valueOf(count));
		params.put("day", String.valueOf(day));
		params.put("token", token);
		params.put("lang", "zh_CN");
		params.put("f", "json");
		RequestLauncher.getInstance().getRequest(new StringBuffer(AppConstants.weixinUrl).append("/cgi-bin/message?").toString(), params, handler, context, null);
	}
	
	/**
	 * GET for the single-send page of the contact given by toFakeId.
	 */
	public static void openSingleSendPage(String token, String toFakeId,JsonResponseHandler handler ,Activity activity, String dialogText){
		Map<String, String> params = new HashMap<String, String>();
		params.put("tofakeid", toFakeId);
		params.put("token", token);
		params.put("t", "message/send");
		params.put("action", "index");
		params.put("lang", "zh_CN");
		params.put("f", "json");
		RequestLauncher.getInstance().getRequest(new StringBuffer(AppConstants.weixinUrl).append("/cgi-bin/singlesendpage?").toString(), params, handler, activity, dialogText);
	}
	
	/**
	 * POST with ajax=1; type is sent as its decimal value and content as given.
	 */
	public static void sendMsg(String token, String toFakeId, String content, int type ,JsonResponseHandler handler,Activity activity, String dialogText){
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", "ajax-response");
		params.put("f", "json");
		params.put("lang", "zh_CN");
		params.put("ajax", "1");
		params.put("content", content);
		params.put("token", token);
		params.put("tofakeid", toFakeId);
		params.put("type", String.valueOf(type));
		RequestLauncher.getInstance().postRequest(new StringBuffer(AppConstants.weixinUrl). append("/cgi-bin/singlesend").toString(), params, handler, activity, dialogText);
	}
	/**
	 * GET for the settings page, with action=index.
	 */
	public static void openSettingPage(String token,JsonResponseHandler handler,Activity activity, String dialogText){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("t", "setting/index");
		params.put("action", "index");
		params.put("lang", "zh_CN");
		params.put("f", "json");
		RequestLauncher.getInstance().getRequest(new StringBuffer(AppConstants.weixinUrl).append("/cgi-bin/settingpage?").toString(), params, handler, activity, dialogText);
	}
	
	/**
	 * GET with t=wxm-logout and the caller's token.
	 */
	public static void loginOut(String token,JsonResponseHandler handler,Activity activity, String dialogText){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("t", "wxm-logout");
		params.put("lang", "zh_CN");
		params.put("f", "json");
		RequestLauncher.getInstance().getRequest(new StringBuffer(AppConstants.weixinUrl).append("/cgi-bin/logout?").toString(), params, handler, activity, dialogText);
	}
	/**
	 * POST asking for new messages after lastMsgId; like getMessageList, it passes a Context and
	 * null dialog text.
	 */
	public static void getNewMsgNum(String token, long lastMsgId,JsonResponseHandler handler,Context context){
		Map<String, String> params = new HashMap<String, String>();
		params.put("f", "json");
		params.put("lang", "zh_CN");
		params.put("t", "ajax-getmsgnum");
		params.put("token", token);
		params.put("lastmsgid", String.valueOf(lastMsgId));
		RequestLauncher.getInstance().postRequest(new StringBuffer(AppConstants.weixinUrl). append("/cgi-bin/getnewmsgnum").toString(), params, handler, context, null);
	}
	
	/**
	 * POST for the contact named by fakeId, with msgId sent as a decimal string.
	 */
	public static void getContactInfo(String token,String fakeId,long msgId,JsonResponseHandler handler,Activity activity, String dialogText){
		Map<String, String> params = new HashMap<String, String>();
		params.put("f", "json");
		params.put("lang", "zh_CN");
		params.put("t", "ajax-getcontactinfo");
		params.put("msgid", String.valueOf(msgId));
		params.put("fakeid", fakeId);
		params.put("token", token);
		RequestLauncher.getInstance().postRequest(new StringBuffer(AppConstants.weixinUrl). append("/cgi-bin/getcontactinfo").toString(), params, handler, activity, dialogText);
	}
	
}
