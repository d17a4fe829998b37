/*
 * Static request builders for a second group of endpoints, selected by URL query rather than by a
 * map entry. Most methods put authtoken plus their arguments into a new map. buildRequestUrl then
 * composes AppConstants.siteUrl with an action and optional module, group and appkey, defaulting
 * the last three from this class's constants. The ApiClient singleton sends the map to that URL
 * with a fixed channel string. uploadUserToken is the exception: it uses LawyerApi.addCommonParams
 * and AppConstants.apiBaseUrl, so its endpoint is chosen by parameters as in LawtimeApi. The
 * constants are final, so the class keeps no mutable state.
 */
package com.renlalia.lawyerassistant.api;

import android.app.Activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class LawyerApi2 {
	/**
	 * Module used for "m" in buildRequestUrl when a method passes null; methods that need another
	 * module pass "Applawyer".
	 */
	public final static String DEFAULT_MODULE = "app";
	/**
	 * Group used for "g" when null is passed; no method in this class overrides it.
	 */
	public final static String DEFAULT_GROUP = "Api";

	/**
	 * Used as "appkey" in every URL built here, since every caller passes null for it; it is a
	 * separate value from LawtimeApi.DEFAULT_APP_KEY.
	 */
	public final static String DEFAULT_APP_KEY = "0002";

	// --------------------------- lscn
	// 调用律师助手接口start-----------------------------------

	/**
	 * 上传用户登陆验证信息
	 * 
	 * @param lscnAuthtoken
	 * @param deviceToken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void uploadUserToken(String lscnAuthtoken, String deviceToken,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		// This endpoint expects the token under "lscnAuthtoken", not the "authtoken" key used by
		// every other method here.
		data.put("lscnAuthtoken", lscnAuthtoken);
		data.put("deviceToken", deviceToken);
		data.put("deviceid", "2");
		// Goes through LawyerApi.addCommonParams instead of buildRequestUrl, so the endpoint is
		// named inside the map and the request goes to apiBaseUrl rather than siteUrl.
		LawyerApi.addCommonParams(data, "lscn.user.token.upload", null, null);
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-a.example");
	}

	/**
	 * 律师点睛详细信息
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getLawyerInfo(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		// With module, group and appkey all null, the URL becomes siteUrl +
		// "/?a=lawyerInfo&m=app&g=Api&appkey=0002".
		String url = buildRequestUrl(AppConstants.siteUrl, "lawyerInfo", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取我开通的点睛
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getMySpecials(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "getMySpecials", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 点睛开关
	 * 
	 * @param authtoken
	 * @param id
	 * @param isOpen
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void switchSpecial(String authtoken, String id,
			boolean isOpen, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("id", id);
		// The boolean is sent as the text "on" or "off", never as true/false.
		data.put("switch", isOpen ? "on" : "off");
		String url = buildRequestUrl(AppConstants.siteUrl, "specialSwitch", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");

	}

	/**
	 * 提交申请点睛
	 * 
	 * @param authtoken
	 * @param areacode
	 * @param special
	 * @param specialsub
	 * @param pass
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void submitNewSpecial(String authtoken, String areacode,
			String special, String specialsub, String pass,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("areacode", areacode);
		data.put("special", special);
		data.put("specialsub", specialsub);
		String url = buildRequestUrl(AppConstants.siteUrl, "newSpecial", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取新增预约数
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getBookingUnreadNum(String authtoken,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "bookingUnreadNum", null,
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取新消息数
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getUnreadNum(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		// A fixed xpath prefix with no qid appended; setUnreadNum extends the same prefix with a
		// specific qid and fromuid.
		data.put("xpath", "/lscn/dialogue/qid/");
		// "Applawyer" replaces the default module, giving m=Applawyer while g and appkey keep
		// their defaults; methods that leave it null hit module "app" instead.
		String url = buildRequestUrl(AppConstants.siteUrl, "getUnreadNum", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 所有点睛城市点睛列表
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getSpecialCitys(String authtoken,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "getSpecialCitys", null,
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 某等级，某城市点睛列表
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getSpecialList(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "getSpecialList", null,
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 点睛里获取申请预约信息
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getNewBookingInfo(String authtoken,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "newBookingInfo", null,
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取预约列表
	 * 
	 * @param authtoken
	 * @param page
	 * @param pageSize
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getBookingList(String authtoken, int page, int pageSize,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		// This group pages with the key "page", whereas LawtimeApi uses "pageNum"; the ints are
		// sent as decimal strings without range checks.
		data.put("page", String.valueOf(page));
		data.put("pageSize", String.valueOf(pageSize));
		String url = buildRequestUrl(AppConstants.siteUrl, "bookingList", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取预约详情
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getBookingDetail(String authtoken, String qid,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("qid", qid);
		String url = buildRequestUrl(AppConstants.siteUrl, "bookingDetail", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取申诉理由
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getAppealReasonList(String authtoken,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "getAppealReasonList",
				"Applawyer", null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 发送申诉
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void sendAppeal(String authtoken, String sid,
			String reasons, String other, ApiResponse response, Activity host,
			String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("sid", sid);
		data.put("reasons", reasons);
		data.put("other", other);
		String url = buildRequestUrl(AppConstants.siteUrl, "sendAppeal", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 班车列表
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getAuctionList(String authtoken, int page,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("page", String.valueOf(page));
		data.put("pageSize", String.valueOf(pageSize));
		String url = buildRequestUrl(AppConstants.siteUrl, "auctionList", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 我的班车列表
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getMyAuctionList(String authtoken, int page,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("page", String.valueOf(page));
		data.put("pageSize", String.valueOf(pageSize));
		String url = buildRequestUrl(AppConstants.siteUrl, "myAuction", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 我的班车详情
	 * 
	 * @param authtoken
	 * @param cid
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getMyAuctionDetail(String authtoken, String cid,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("cid", cid);
		String url = buildRequestUrl(AppConstants.siteUrl, "myAuctionDetail", null,
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 某个班车详情
	 * 
	 * @param authtoken
	 * @param qid
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void getAuctionDetail(String authtoken, String qid,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("qid", qid);
		String url = buildRequestUrl(AppConstants.siteUrl, "auctionDetail", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 检查是否已开通支付接口
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void checkPayPass(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "checkPayPass", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 设定支付密码
	 * 
	 * @param authtoken
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void authPayPass(String authtoken, String pass,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("pass", pass);
		String url = buildRequestUrl(AppConstants.siteUrl, "authPayPass", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 出价
	 * 
	 * @param authtoken
	 * @param qid
	 * @param pass
	 * @param response
	 * @param host
	 * @param tag
	 */
	public static void doAuction(String authtoken, String qid, String pass,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("qid", qid);
		// A null pass leaves the key out of the request entirely rather than sending an empty
		// value.
		if (pass != null) {
			data.put("pass", pass);
		}
		String url = buildRequestUrl(AppConstants.siteUrl, "auctionDo", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取已预约与已回复列表
	 * 
	 */
	public static void getMyBookingList(String authtoken,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		// Page and size are fixed at "1" and "2000", so one request asks for up to 2000 entries
		// and callers get no paging control.
		data.put("page", "1");
		data.put("pageSize", "2000");
		String url = buildRequestUrl(AppConstants.siteUrl, "getMyBookingList", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 预约(银币抢)
	 * 
	 */
	public static void bookQuestionByAreacode(String authtoken,
			String areacode, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("areacode", areacode);
		String url = buildRequestUrl(AppConstants.siteUrl, "bookQuestionByAreacode",
				"Applawyer", null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 预约(银币抢)
	 */
	public static void bookQuestionBySid(String authtoken, String sid1,
			String sid2, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("sid1", sid1);
		data.put("sid2", sid2);
		String url = buildRequestUrl(AppConstants.siteUrl, "bookQuestionBySid",
				"Applawyer", null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 删除预约或回复
	 */
	public static void deleteBooking(String authtoken, String sid2,
			String areacode, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		// Each filter is sent only when non-null; with both null the request carries authtoken
		// alone.
		if (sid2 != null) {
			data.put("sid2", sid2);
		}
		if (areacode != null) {
			data.put("areacode", areacode);
		}
		String url = buildRequestUrl(AppConstants.siteUrl, "deleteBooking", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 预约提醒列表
	 */
	public static void getMyBookingAlert(String authtoken, int page,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		// page + "" yields the same decimal text as String.valueOf(page) used elsewhere.
		data.put("page", page + "");
		data.put("pageSize", pageSize + "");
		String url = buildRequestUrl(AppConstants.siteUrl, "getMyBookingAlert", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 回复动态提醒列表
	 */
	public static void getMyReplayAlert(String authtoken, int page,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("page", page + "");
		data.put("pageSize", pageSize + "");
		String url = buildRequestUrl(AppConstants.siteUrl, "getMyReplayAlert", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 修改新消息
	 */
	public static void setUnreadNum(String authtoken, String qid,
			String fromuid, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		// num is always "0"; only the xpath below varies between calls.
		data.put("num", "0");
		// Built by string concatenation, e.g. qid "12" and fromuid "34" give
		// "/lscn/dialogue/qid/12/fromuid/34"; a null argument is inserted as the text "null".
		data.put("xpath", "/lscn/dialogue/qid/" + qid + "/fromuid/" + fromuid);
		String url = buildRequestUrl(AppConstants.siteUrl, "setUnreadNum", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 获取对话
	 */
	public static void getDialogue(String authtoken, String qid, String touid,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("qid", qid);
		// The wire key is camel-case "toUid" although the Java parameter is touid.
		data.put("toUid", touid);
		String url = buildRequestUrl(AppConstants.siteUrl, "getDialogue", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 可用银币
	 */
	public static void getMyCoin(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		String url = buildRequestUrl(AppConstants.siteUrl, "getMyCoin", null, null,
				null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}

	/**
	 * 快速回复
	 */
	public static void replyQuestion(String authtoken, String qid,
			String toUid, String voice, int voiceType, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("qid", qid);
		data.put("toUid", toUid);
		data.put("voice", voice);
		// voiceType is sent as its decimal text; voice is forwarded unchanged.
		data.put("voiceType", voiceType + "");
		String url = buildRequestUrl(AppConstants.siteUrl, "replyQeustion", "Applawyer",
				null, null);
		ApiClient.getInstance().requestWithChannel(url, data, response, host,
				tag, "consult-a.example");
	}
	

	// --------------------------------lscn end -----------------------------------------------------------------

	// --------------------------------request url build
	// start----------------------------------------------------------
	public static String buildRequestUrl(String baseUrl, String _a, String _m,
			String _g, String _app_key) {
		// Builds baseUrl + "/?a=…&m=…&g=…&appkey=…", substituting the class defaults for null m, g
		// and appkey. A null baseUrl makes the StringBuffer constructor throw
		// NullPointerException, and a null _a is appended as the text "null".
		StringBuffer url = new StringBuffer(baseUrl);
		return url.append("/")

		.append("?")

		.append("a=").append(_a).append("&m=")

		.append(_m != null ? _m : LawyerApi2.DEFAULT_MODULE)

		.append("&g=")

		.append(_g != null ? _g : LawyerApi2.DEFAULT_GROUP)

		.append("&appkey=")

		.append(_app_key != null ? _app_key : LawyerApi2.DEFAULT_APP_KEY)

		.toString();
	}
	
	// --------------------------------request url build end----------------------------------------------------------
}
