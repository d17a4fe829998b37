/*
 * Turns each remote API operation into a string parameter map and hands it to the shared ApiClient
 * singleton. Every request method follows the same sequence: it creates a map (or takes the
 * caller's), puts in its endpoint-specific fields, calls addCommonParams to stamp appKey, v and
 * method, and finally calls requestWithChannel with a URL, the callback, activity, tag and a
 * channel value. That order matters, because the common keys are written last and replace any
 * same-named keys already in the map. The only shared state is the pair of public static defaults
 * that addCommonParams reads on every call. No method returns a value; the caller's ApiResponse,
 * activity and tag are passed on to ApiClient unchanged.
 */
package com.renlalia.lawyerassistant.api;

import android.app.Activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and no per-instance state, so callers use it without constructing it;
 * the two default fields below are the only state shared across requests.
 */
public class LawyerApi {

	/**
	 * Fallback appKey written by addCommonParams whenever its appKey argument is null, which every
	 * caller in this class passes; since the field is public, static and non-final, reassigning it
	 * changes the appKey of every request made afterwards.
	 */
	public static String defaultAppKey = "00002";
	/**
	 * Fallback for the "v" parameter when a caller passes a null version; methods needing another
	 * version pass "2.0" or "3.0" explicitly, so for example listP2pConsults always sends v=2.0
	 * regardless of what this field holds.
	 */
	public static String defaultVersion = "1.0";

	/**
	 * 用户登录
	 * 
	 * @param username
	 * @param password
	 * @param callback
	 */
	public static void login(String username, String password, ApiResponse callback, Activity activity, String tag) {
		// A fresh map is built here, so nothing the caller owns is modified; a null username or
		// password is stored as a null value because HashMap accepts nulls.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		// The method name selects the endpoint; appKey and version are null, so both fall back to
		// the static defaults.
		LawyerApi.addCommonParams(params, "weilv.app.cloud.login", null, null);
		// The four cloud-account calls (login, relateAccount, register, bindCloud) pass null as
		// the last, channel argument, whereas every other request method here passes the fixed
		// channel string.
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag, null);
	}

	/**
	 * 关联通讯云帐号
	 * 
	 * @param params
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void relateAccount(Map<String, String> params, ApiResponse callback, Activity activity, String tag) {
		// The common keys are written straight into the caller's own map, so after this call the
		// caller sees appKey, v and method added, and any values it had under those keys are
		// replaced; a null map throws NullPointerException inside addCommonParams.
		LawyerApi.addCommonParams(params, "weilv.app.cloud.relationAccount", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag, null);
	}

	/**
	 * 通讯云帐号快捷注册
	 * 
	 * @param params
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void register(Map<String, String> params, ApiResponse callback, Activity activity, String tag) {
		// Same contract as relateAccount: the caller's map is mutated. If a caller reuses one map
		// for several calls, the three common keys are overwritten each time, but endpoint fields
		// left over from an earlier call stay in the map and are sent again.
		LawyerApi.addCommonParams(params, "weilv.app.cloud.regist", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag, null);
	}

	/**
	 * 绑定通讯云帐号(绑定版本)
	 * 
	 * @param params
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void bindCloud(Map<String, String> params, ApiResponse callback, Activity activity, String tag) {
		// Also writes into the caller-supplied map and sends it with a null channel, like the
		// other cloud-account calls.
		LawyerApi.addCommonParams(params, "weilv.app.bind.cloud.new", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag, null);
	}

	/**
	 * 上传devicetoken
	 * 
	 * @param authToken
	 * @param deviceToken
	 * @param lt_uid
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void uploadDeviceToken(String authToken, String deviceToken, String lt_uid, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// deviceid is a fixed literal rather than a value taken from the device or the arguments.
		params.put("deviceid", "2");
		params.put("deviceToken", deviceToken);
		// lt_uid is optional: null leaves the key out entirely, while an empty string is still
		// sent as an empty value.
		if (lt_uid != null) {
			params.put("lt_uid", lt_uid);
		}
		LawyerApi.addCommonParams(params, "lawyer.user.token.upload", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 用户注销
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void logout(String authToken, ApiResponse callback, Activity activity, String tag) {
		// Only the session token is needed; the map ends up with authtoken plus the three common
		// keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.logout", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * lscn帐号登出
	 * 
	 * @param lscnAuthToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void logoutLscn(String lscnAuthToken, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// The token goes under the key "lscnAuthtoken" and no "authtoken" key is sent, so passing
		// the ordinary session token here does not change which key carries it.
		params.put("lscnAuthtoken", lscnAuthToken);
		LawyerApi.addCommonParams(params, "lscn.user.logout", null, null);
		ApiClient
				.getInstance()
				.requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag, "lawportal.example");
	}

	/**
	 * 获取账户信息
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getMyInfo(String authToken, ApiResponse callback, Activity activity, String tag) {
		// Read-only query carrying just the token and the common keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.account.myInfo", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取最新版本信息
	 * 
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getAppVersionInfo(ApiResponse callback, Activity activity, String tag) {
		// No endpoint fields and no token: the request carries only appKey, v and method, so it
		// can be made before login.
		HashMap<String, String> params = new HashMap<String, String>();
		LawyerApi.addCommonParams(params, "lawyer.resource.app.version.info", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取未读问题回复条数
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getUnreadConsultCount(String authToken, ApiResponse callback, Activity activity, String tag) {
		// Token-only query; the count comes back through the callback handed to ApiClient.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.consult.recomment.unread.count", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取公共问题列表
	 * 
	 * @param authToken
	 * @param pageNum
	 * @param pageSize
	 * @param sid1
	 * @param sid2
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listPublicConsults(String authToken, int pageNum, int pageSize, String sid1, String sid2,
			String areaCode, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Paging values are converted with String.valueOf and not checked, so zero or negative
		// numbers reach the server unchanged; pageNum 1 and pageSize 20 become "1" and "20".
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		// Each filter is added only when it is non-null and non-empty, so a call with sid1 "",
		// sid2 null and areaCode "11" sends areacode=11 and no sid1 or sid2 key at all.
		if (sid1 != null && sid1.length() > 0) {
			params.put("sid1", sid1);
		}
		if (sid2 != null && sid2.length() > 0) {
			params.put("sid2", sid2);
		}
		if (areaCode != null && areaCode.length() > 0) {
			params.put("areacode", areaCode);
		}
		LawyerApi.addCommonParams(params, "lawyer.user.consult.public.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取专业类别数据字典
	 * 
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getConsultSortList(ApiResponse callback, Activity activity, String tag) {
		// Dictionary lookup with no token, carrying only the common keys.
		HashMap<String, String> params = new HashMap<String, String>();
		LawyerApi.addCommonParams(params, "lawyer.resource.consult.sort.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取订阅列表
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listConsultOrders(String authToken, ApiResponse callback, Activity activity, String tag) {
		// Token-only query for the current subscriptions.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.consult.order.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 提交订阅信息
	 * 
	 * @param authToken
	 * @param sid1
	 * @param sid2
	 * @param areaCode
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void submitConsultOrder(String authToken, String sid1, String sid2, String areaCode,
			ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Unlike listPublicConsults, these filters are skipped only when null; an empty string is
		// still put into the map and sent as an empty value.
		if (sid1 != null) {
			params.put("sid1", sid1);
		}
		if (sid2 != null) {
			params.put("sid2", sid2);
		}
		if (areaCode != null) {
			params.put("areacode", areaCode);
		}
		LawyerApi.addCommonParams(params, "lawyer.user.consult.order", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 取消订阅信息
	 * 
	 * @param authToken
	 * @param sid1
	 * @param sid2
	 * @param areaCode
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void cancelConsult(String authToken, String sid1, String sid2, String areaCode,
			ApiResponse callback, Activity activity, String tag) {
		// Builds exactly the same fields as submitConsultOrder under the same null-only skipping
		// rule; only the method name differs.
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		if (sid1 != null) {
			params.put("sid1", sid1);
		}
		if (sid2 != null) {
			params.put("sid2", sid2);
		}
		if (areaCode != null) {
			params.put("areacode", areaCode);
		}
		LawyerApi.addCommonParams(params, "lawyer.user.consult.cancel", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取地区列表
	 * 
	 * @param grade
	 * @param parentId
	 * @param callback
	 * @param activity
	 */
	public static void listAreas(int grade, String parentId, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// grade is turned into text by concatenation, so 2 becomes "2"; it is always sent, even
		// when zero or negative.
		params.put("grade", grade + "");
		// parentId is put only when StringUtils.nullToEmpty(parentId) has a non-zero length;
		// otherwise the key is left out instead of being sent empty.
		if (StringUtils.nullToEmpty(parentId).length() > 0) {
			params.put("parentId", parentId);
		}
		LawyerApi.addCommonParams(params, "lawyer.resource.area.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取全国的地区列表
	 * 
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listAllAreas(ApiResponse callback, Activity activity, String tag) {
		// Uses the same method name as listAreas but sends neither grade nor parentId, so the
		// endpoint receives only the common keys.
		HashMap<String, String> params = new HashMap<String, String>();
		LawyerApi.addCommonParams(params, "lawyer.resource.area.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 查询公共问题沟通列表
	 * 
	 * @param qid
	 * @param authToken
	 * @param callback
	 * @param activity
	 */
	public static void listPublicTalking(String qid, String authToken, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("qid", qid);
		params.put("authtoken", authToken);
		// This talking-list call uses version "2.0", unlike listP2pTalking, which keeps the
		// default version.
		LawyerApi.addCommonParams(params, "lawyer.user.consult.public.talkingList.qid", null, "2.0");
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 回复公共问题
	 * 
	 * @param authToken
	 * @param qid
	 * @param leoId
	 * @param content
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void replyPublicConsult(String authToken, String qid, String leoId, String content,
			ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		params.put("qid", qid);
		// leoid is optional here and omitted when null, whereas replyP2p always puts it, even as a
		// null value.
		if (leoId != null) {
			params.put("leoid", leoId);
		}
		// content is always put, so a null reply text is sent as a null value rather than being
		// omitted.
		params.put("content", content);
		LawyerApi.addCommonParams(params, "lawyer.user.consult.public.reply", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取指定律师的个人信息
	 * 
	 * @param userId
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getFindlawUserInfo(String userId, String authToken, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Looks a user up by the key "userid"; getFindlawUserInfoByUid sends the same token but
		// under a different method name with the key "uid".
		params.put("userid", userId);
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.resource.findlaw.user.info", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 通过uid获取律师信息
	 * 
	 * @param uid
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getFindlawUserInfoByUid(String uid, String authToken, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Same shape as getFindlawUserInfo apart from the key name and the method name.
		params.put("uid", uid);
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.resource.findlaw.user.info.byuid", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取邀请解答问题列表
	 * 
	 * @param authToken
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listRecommendedConsults(String authToken, int pageNum, int pageSize, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Default-version listing with no category; listRecommendedConsultsByItem calls the same
		// method name with an extra item field.
		params.put("authtoken", authToken);
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		LawyerApi.addCommonParams(params, "lawyer.user.consult.recomment.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 按类别获取邀请解答问题列表
	 * 
	 * @param authToken
	 * @param item
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listRecommendedConsultsByItem(String authToken, int item, int pageNum, int pageSize,
			ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// The two recommended-list calls differ only in this item field and in sending v="2.0"
		// instead of the default; item is converted with String.valueOf, so 3 becomes "3".
		params.put("item", String.valueOf(item));
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		LawyerApi.addCommonParams(params, "lawyer.user.consult.recomment.list", null, "2.0");
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 标记邀请解答为已读
	 * 
	 * @param authToken
	 * @param id
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void markRecommendRead(String authToken, String id, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// The record to mark is sent under the plain key "id", unlike the message calls, which use
		// "messageId".
		params.put("id", id);
		LawyerApi.addCommonParams(params, "lawyer.user.consult.recomment.set.read", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取消息列表
	 * 
	 * @param authToken
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listMessages(String authToken, int pageNum, int pageSize, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Same paging conversion as the other list calls, with no bounds check.
		params.put("authtoken", authToken);
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		LawyerApi.addCommonParams(params, "lawyer.user.message.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 删除消息
	 * 
	 * @param authToken
	 * @param messageId
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void deleteMessage(String authToken, String messageId, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// deleteMessage and markMessageRead build identical maps; only the method name decides
		// which action the request asks for.
		params.put("messageId", messageId);
		LawyerApi.addCommonParams(params, "lawyer.user.message.delete", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 标记消息为已读
	 * 
	 * @param authToken
	 * @param messageId
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void markMessageRead(String authToken, String messageId, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Identical fields to deleteMessage, so swapping the method string here would turn a
		// read-mark into a delete request.
		params.put("messageId", messageId);
		LawyerApi.addCommonParams(params, "lawyer.user.message.read", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取定向问题列表
	 * 
	 * @param authToken
	 * @param item
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listP2pConsults(String authToken, int item, int pageNum, int pageSize, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// item and the paging numbers are all stringified with String.valueOf, and this list is
		// requested with version "2.0".
		params.put("item", String.valueOf(item));
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		LawyerApi.addCommonParams(params, "lawyer.user.consult.p2p.list", null, "2.0");
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 查询定向问题沟通列表
	 * 
	 * @param authToken
	 * @param repId
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listP2pTalking(String authToken, String repId, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// The conversation is identified by the lower-case key "repid"; the version stays at the
		// default.
		params.put("repid", repId);
		LawyerApi.addCommonParams(params, "lawyer.user.consult.p2p.talkingList", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 回复定向问题
	 * 
	 * @param authToken
	 * @param repId
	 * @param leoId
	 * @param content
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void replyP2p(String authToken, String repId, String leoId, String content, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		params.put("repid", repId);
		// leoid is put unconditionally here, so a null leoId is sent as a null value instead of
		// being omitted as in replyPublicConsult.
		params.put("leoid", leoId);
		params.put("content", content);
		LawyerApi.addCommonParams(params, "lawyer.user.consult.p2p.reply", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取已解决问题列表
	 * 
	 * @param authToken
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listResolvedConsults(String authToken, int pageNum, int pageSize, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Token plus paging only; no filters exist for this list.
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		LawyerApi.addCommonParams(params, "lawyer.user.consult.resolve.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取被追问的公共问题列表
	 * 
	 * @param authToken
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listAddAskConsults(String authToken, int pageNum, int pageSize, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Same token-plus-paging shape as listResolvedConsults with a different method name.
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		LawyerApi.addCommonParams(params, "lawyer.user.consult.public.addask.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 查询个人消息推送设置
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getMessagePush(String authToken, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Getter paired with setMessagePush; it sends the token and the common keys only.
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.getting.message.push", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 更改个人消息推送设置
	 * 
	 * @param authToken
	 * @param swtich
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void setMessagePush(String authToken, int swtich, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// The switch value travels under the key spelled "swtich", matching the parameter name;
		// String.valueOf turns 1 into "1" and 0 into "0", and no other values are rejected.
		params.put("swtich", String.valueOf(swtich));
		LawyerApi.addCommonParams(params, "lawyer.user.setting.message.push", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 查询消息是否隐藏显示案件内容
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getMessageDetailHide(String authToken, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Getter paired with setMessageDetailHide.
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.getting.message.detail.hide", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 设置消息是否隐藏显示案件内容
	 * 
	 * @param authToken
	 * @param swtich
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void setMessageDetailHide(String authToken, int swtich, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Uses the same "swtich" key spelling as the other setters, with the int passed through
		// String.valueOf.
		params.put("swtich", String.valueOf(swtich));
		LawyerApi.addCommonParams(params, "lawyer.user.setting.message.detail.hide", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 查询电话服务的可用时间
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getMobileShowTime(String authToken, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Getter paired with setMobileShowTime.
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.getting.mobile.showtime", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 更改电话服务的可用时间
	 * 
	 * @param authToken
	 * @param startTime
	 * @param endTime
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void setMobileShowTime(String authToken, String startTime, String endTime, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// startTime and endTime are passed through as given, with no format check and no check
		// that the start comes before the end.
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		LawyerApi.addCommonParams(params, "lawyer.user.setting.mobile.showtime", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 查询电话服务周末是否离线
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getMobileWeekendOffline(String authToken, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Getter paired with setMobileWeekendOffline.
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.getting.mobile.weekend.offline", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 更改电话服务周末是否离线
	 * 
	 * @param authToken
	 * @param swtich
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void setMobileWeekendOffline(String authToken, int swtich, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Same "swtich" key spelling and int-to-text conversion as the other switch setters.
		params.put("swtich", String.valueOf(swtich));
		LawyerApi.addCommonParams(params, "lawyer.user.setting.mobile.weekend.offline", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 上传头像
	 * 
	 * @param authToken
	 * @param size
	 * @param fileName
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void updateHeadImage(String authToken, long size, String fileName, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// size is a long turned into decimal text by concatenation, so 204800 becomes "204800";
		// only the size and file name go into this map, and no file content is sent.
		params.put("size", size + "");
		params.put("fileName", fileName);
		LawyerApi.addCommonParams(params, "lawyer.user.account.modif.myHeadImage", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 修改律师个人信息
	 * 
	 * @param authToken
	 * @param paramsMap
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void updateMyInfo(String authToken, Map<String, String> paramsMap, ApiResponse callback,
			Activity activity, String tag) {
		// A null paramsMap makes the method return without building or sending anything, so the
		// callback is never handed to ApiClient.
		if (paramsMap != null) {
			// The token is written into the caller's map, replacing any authtoken entry it already
			// had, and the same map object is then sent after the common keys are added.
			paramsMap.put("authtoken", authToken);
			LawyerApi.addCommonParams(paramsMap, "lawyer.user.account.modif.myInfo", null, null);
			ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, paramsMap, callback, activity, tag,
					"lawportal.example");
		}
	}

	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 * @param operateCode
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void sendVcode(String mobile, String operateCode, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// No token is needed; operateCode is sent exactly as given, so the caller chooses which
		// operation the code is for.
		params.put("mobile", mobile);
		params.put("operateCode", operateCode);
		LawyerApi.addCommonParams(params, "lawyer.user.sendVcode", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 绑定手机号码
	 * 
	 * @param authToken
	 * @param mobile
	 * @param vCode
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void bindMobile(String authToken, String mobile, String vCode, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// The verification code goes under the lower-case key "vcode", the same spelling used by
		// resetPassword and the registration calls.
		params.put("authtoken", authToken);
		params.put("mobile", mobile);
		params.put("vcode", vCode);
		LawyerApi.addCommonParams(params, "lawyer.user.account.binding.mobile", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 更改密码
	 * 
	 * @param authToken
	 * @param newPswd
	 * @param oldPswd
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void changePassword(String authToken, String newPswd, String oldPswd, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// The keys here are lower-case newpswd and oldpswd, while resetPassword uses newPswd; the
		// map treats these as different keys, so the spellings cannot be swapped between the two
		// calls.
		params.put("newpswd", newPswd);
		params.put("oldpswd", oldPswd);
		LawyerApi.addCommonParams(params, "lawyer.user.account.modif.pswd", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取律师专业列表
	 * 
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void listLawyerProfessions(ApiResponse callback, Activity activity, String tag) {
		// Dictionary lookup with no token, sending only the common keys.
		HashMap<String, String> params = new HashMap<String, String>();
		LawyerApi.addCommonParams(params, "lawyer.resource.lawyer.profession.list", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 根据手机号查询手机绑定信息
	 * 
	 * @param mobile
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getMobileBindingInfo(String mobile, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// getMobileBindingInfo and checkMobileBinding both send only the mobile number and differ
		// only in method name.
		params.put("mobile", mobile);
		LawyerApi.addCommonParams(params, "lawyer.user.mobile.bonding.info", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 重置密码
	 * 
	 * @param mobile
	 * @param vCode
	 * @param newPswd
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void resetPassword(String mobile, String vCode, String newPswd, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// No authtoken is sent: the account is identified by mobile number and verification code
		// alone.
		params.put("mobile", mobile);
		params.put("vcode", vCode);
		params.put("newPswd", newPswd);
		LawyerApi.addCommonParams(params, "lawyer.user.resetPswd", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 检查手机是否绑定
	 * 
	 * @param mobile
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void checkMobileBinding(String mobile, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Same single-field map as getMobileBindingInfo, under a different method name.
		params.put("mobile", mobile);
		LawyerApi.addCommonParams(params, "lawyer.user.checkMobileBonding", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 验证注册验证码
	 * 
	 * @param mobile
	 * @param vCode
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void checkRegisterVcode(String mobile, String vCode, ApiResponse callback, Activity activity,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Checks the code before submitRegistration; both calls send mobile and vcode under the
		// same keys.
		params.put("mobile", mobile);
		params.put("vcode", vCode);
		LawyerApi.addCommonParams(params, "lawyer.user.register.mobile.checkvcode", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 提交注册信息（staffid 不会被提交）
	 * 
	 * @param mobile
	 * @param pswd
	 * @param vCode
	 * @param areaCode
	 * @param lawyerCode
	 * @param lawyerRoom
	 * @param userName
	 * @param profession
	 * @param staffid
	 * @param addr
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void submitRegistration(String mobile, String pswd, String vCode, String areaCode, String lawyerCode,
			String lawyerRoom, String userName, String profession, String staffid, String addr, ApiResponse callback,
			Activity activity, String tag) {
		// Registration carries no authtoken; mobile, pswd and vcode are always put, so null
		// arguments become null values rather than missing keys.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("pswd", pswd);
		params.put("vcode", vCode);
		// A null areaCode is sent as "0" (0 + "" is "0"); a non-null one is sent unchanged,
		// because appending "" to a String yields the same text, and the key here is camel-case
		// "areaCode", unlike "areacode" elsewhere.
		params.put("areaCode", areaCode == null ? 0 + "" : areaCode + "");
		// Optional fields use the key spellings lawercode and lawerroom and are left out only when
		// null; empty strings are still sent.
		if (lawyerCode != null) {
			params.put("lawercode", lawyerCode);
		}
		if (lawyerRoom != null) {
			params.put("lawerroom", lawyerRoom);
		}
		if (userName != null) {
			params.put("username", userName);
		}
		if (profession != null) {
			// Every single space is replaced by a comma, so "civil criminal" is sent as
			// "civil,criminal", while two adjacent spaces produce two commas.
			params.put("profession", profession.replace(" ", ","));
		}
		if (addr != null) {
			params.put("addr", addr);
		}
		LawyerApi.addCommonParams(params, "lawyer.user.register.mobile.submit", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 搜索公共问题
	 * 
	 * @param authToken
	 * @param sid2
	 * @param areaCode
	 * @param pageNum
	 * @param pageSize
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void searchPublicConsults(String authToken, String sid2, String areaCode, int pageNum, int pageSize,
			ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("authtoken", authToken);
		// Unlike listPublicConsults, both filters are always present: a null sid2 becomes an empty
		// string and a null areaCode becomes "0".
		params.put("sid2", sid2 == null ? "" : sid2);
		params.put("areacode", areaCode == null ? "0" : areaCode);
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(pageSize));
		// This is the only request in the class sent with version "3.0".
		LawyerApi.addCommonParams(params, "lawyer.user.consult.public.search.list", null, "3.0");
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 获取电话咨询Token
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getMobileConsultToken(String authToken, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Token-only request; the returned token arrives through the callback passed to ApiClient.
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "lawyer.user.mobileConsult.getToken", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 上传位置数据
	 * 
	 * @param mobile
	 * @param location
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void uploadGpsLocation(String mobile, String location, ApiResponse callback, Activity activity,
			String tag) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Both fields are optional and no token is sent, so with mobile and location both null the
		// request carries only appKey, v and method.
		if (mobile != null) {
			params.put("mobile", mobile);
		}
		if (location != null) {
			params.put("location", location);
		}
		LawyerApi.addCommonParams(params, "findlaw.user.gps.mobile", null, null);
		// This is the only call that posts to a literal URL instead of AppConstants.apiBaseUrl, so
		// changing that constant does not redirect this request.
		ApiClient.getInstance().requestWithChannel("http://api.app.lawportal.example:8888/router/rest", params,
				callback, activity, tag, "lawportal.example");
	}

	/**
	 * 查询通讯云审核状态
	 * 
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void getIfAuditStatus(String authToken, ApiResponse callback, Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Token-only status query using the same cloud method prefix as the account calls, but it
		// passes the fixed channel string instead of null.
		params.put("authtoken", authToken);
		LawyerApi.addCommonParams(params, "weilv.app.cloud.ifaudit.status", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 绑定lawtime帐号
	 * 
	 * @param ftUsername
	 * @param ftPassword
	 * @param authToken
	 * @param callback
	 * @param activity
	 * @param tag
	 */
	public static void bindLawtime(String ftUsername, String ftPassword, String authToken, ApiResponse callback,
			Activity activity, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// The other account's credentials go under ft_username and ft_password next to the current
		// authtoken; null credentials are stored as null values.
		params.put("authtoken", authToken);
		params.put("ft_username", ftUsername);
		params.put("ft_password", ftPassword);
		LawyerApi.addCommonParams(params, "weilv.app.bind.lawtime.new", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl, params, callback, activity, tag,
				"lawportal.example");
	}

	/**
	 * 加入通用公共参数
	 * 
	 * @param paramsMap
	 * @param method
	 * @param appKey
	 * @param version
	 */
	public static void addCommonParams(Map<String, String> paramsMap, String method, String appKey, String version) {
		// appKey falls back to defaultAppKey only when it is null, so an empty string is kept as
		// given; the default is read at call time, so a reassigned field applies to every later
		// request.
		paramsMap.put("appKey", appKey == null ? LawyerApi.defaultAppKey : appKey);
		// Same rule for the version: only null selects defaultVersion, which is how callers
		// passing "2.0" or "3.0" override it.
		paramsMap.put("v", version == null ? LawyerApi.defaultVersion : version);
		// Because put replaces existing entries, a caller-supplied map that already held appKey, v
		// or method loses those values; the map must be non-null and must accept puts.
		paramsMap.put("method", method);
	}
}
