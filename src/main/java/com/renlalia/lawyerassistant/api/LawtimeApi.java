/*
 * Static request builders for one remote API, selected by a "method" parameter rather than by URL.
 * Each call fills a new HashMap with its own arguments, usually the login authtoken plus ids or
 * paging. addCommonParams then stamps appKey, version "v" and the method name into that map. The
 * ApiClient singleton sends it to AppConstants.apiBaseUrl with the caller's ApiResponse, Activity
 * and tag and a fixed channel string. The only shared state is the two public static defaults,
 * which addCommonParams reads on every call, so reassigning either one changes every later
 * request.
 */
package com.renlalia.lawyerassistant.api;

import android.app.Activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.lawyerassistant.constants.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class LawtimeApi {
	// 默认appKey，默认版本号
	public static String DEFAULT_APP_KEY = "00002";

	/**
	 * Sent as "v" whenever a caller passes a null version; searchPublicConsult is the only method
	 * here that overrides it.
	 */
	public static String DEFAULT_VERSION = "1.0";

	// --------------------------------- lawTime start-----------------------------------------------
	/**
	 * 上传用户登录验证信息
	 * 
	 * @param authtoken
	 */
	public static void uploadUserToken(String authtoken, String deviceToken,
			ApiResponse response, Activity host, String tag) {
		// A fresh map per call keeps requests independent; nothing from an earlier call leaks into
		// this one.
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", // 调用接口必须带上用户登陆验证信息：由login发放
				authtoken);
		// deviceid is a fixed literal in every upload; only deviceToken varies per call.
		data.put("deviceid", "2");
		data.put("deviceToken", deviceToken);
		// Null appKey and version fall back to the defaults, so this request carries appKey
		// "00002", v "1.0" and method "lawtime.user.token.upload".
		addCommonParams(data, "lawtime.user.token.upload", null, null);

		// The URL is the same for every method in this class; the server tells endpoints apart
		// only by the "method" entry just added. host and tag are passed through untouched for
		// ApiClient to use.
		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 退出登录
	 * 
	 * @param authtoken
	 */
	public static void loginOut(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", // 调用接口必须带上用户登陆验证信息：由login发放
				authtoken);

		addCommonParams(data, "lawtime.user.logout", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 公共法律问题库- 获得公共法律问题库列表 (带分页)
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param sid2
	 *            //可为空 所要查询的问题所属等级code
	 * @param areacode
	 *            // 可为空 所要查询的问题地区code
	 * @param pageNumber
	 *            // 当前页码
	 * @param pageSize
	 *            // 每页显示的数据量
	 */
	public static void searchPublicConsult(String authtoken, String sid2,
			String areacode, int pageNumber, int pageSize,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		// A null sid2 becomes an empty string and a null areacode becomes "0", so both keys are
		// always present. For example, searchPublicConsult(t, null, null, 1, 20, ...) sends
		// sid2="", areacode="0", pageNum="1", pageSize="20".
		data.put("sid2", sid2 == null ? "" : sid2);
		data.put("areacode", areacode == null ? "0" : areacode);
		// Page values are converted with String.valueOf and not range-checked, so 0 or negative
		// numbers are sent as given.
		data.put("pageNum", String.valueOf(pageNumber));
		data.put("pageSize", String.valueOf(pageSize));

		// Passing "2.0" here overrides DEFAULT_VERSION for this endpoint only; the appKey still
		// falls back to the default.
		addCommonParams(data, "lawtime.user.consult.public.search.list", null,
				"2.0");

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 解答列表 – 获得用户解答的公共法律问题 (带分页)
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param pageNumber
	 *            当前页码
	 * @param pageSize
	 *            每页显示的数据量
	 */
	public static void getPublicResolveList(String authtoken, int pageNumber,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		data.put("pageNum", String.valueOf(pageNumber));
		data.put("pageSize", String.valueOf(pageSize));

		addCommonParams(data, "lawtime.user.consult.public.myresolve.list",
				null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 应追问 – 获得用户应答的追问的追问列表 (带分页)
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param pageNumber
	 *            当前页码
	 * @param pageSize
	 *            每页显示的数据量
	 */
	public static void getPublicAddAskList(String authtoken, int pageNumber,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("authtoken", authtoken);
		data.put("pageNum", String.valueOf(pageNumber));
		data.put("pageSize", String.valueOf(pageSize));
		addCommonParams(data, "lawtime.user.consult.public.addask.list", null,
				null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 推荐列表 – 获得公共法律问题推荐列表 (带分页)
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param pageNumber
	 *            当前页码
	 * @param pageSize
	 *            每页显示的数据量
	 */
	public static void getRecommendList(String authtoken, int answerFlag,
			int pageNumber, int pageSize, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		// The int flag travels as its decimal text, e.g. 1 becomes "1".
		data.put("ansflag", String.valueOf(answerFlag));
		data.put("pageNum", String.valueOf(pageNumber));
		data.put("pageSize", String.valueOf(pageSize));

		addCommonParams(data, "lawtime.user.consult.recommend.list", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 获得某个问题的追问列表
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param qid
	 *            --> question id // 某一公共法律问题id
	 */
	public static void getPublicTalkingList(String authtoken, String qid,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		// Unlike sid2 in searchPublicConsult, a null qid is not replaced and is stored in the map
		// as null.
		data.put("qid", qid);
		addCommonParams(data, "lawtime.user.consult.public.talkingList.qid",
				null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 回答公共法律问题库 提交回复
	 * 
	 * @param qid
	 *            --> question id // 问题id
	 * @param content
	 *            // 所要提交的审查结果 优先使用 追问中pid 为0的记录
	 */
	public static void replyPublicConsult(String authtoken, String qid,
			String content, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		data.put("qid", qid);
		data.put("content", content);

		addCommonParams(data, "lawtime.user.consult.public.reply", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 回复某条某引用追问 提交回复
	 * 
	 * @param authtoken
	 * @param qid
	 *            --> question id // 问题id
	 * @param aid
	 *            --> answer id // 解答ID
	 * @param pid
	 *            --> parent id // 被引用追问的ID
	 * @param addContent
	 *            --> // 引用的追问内容
	 */
	public static void replyPublicAddAsk(String authtoken, String qid,
			String aid, String pid, String addContent, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		data.put("qid", qid);
		data.put("aid", aid);
		data.put("pid", pid);
		// The wire key is lowercase "addcontent" although the Java parameter is addContent;
		// renaming the parameter must not change the key.
		data.put("addcontent", addContent);

		addCommonParams(data, "lawtime.user.consult.public.addask.reply",
				null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 获得点对点问题库列表 (带分页)
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param pageNumber
	 *            当前页码
	 * @param pageSize
	 *            每页显示的数据量
	 * @param status
	 *            // 点对点问题的状态 0 //点对点未回答 1 //点对点已回答
	 */
	public static void getP2pList(String authtoken, int status, int pageNumber,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		// Per the doc comment, 0 selects unanswered and 1 answered questions; the int is sent as
		// "0" or "1".
		data.put("status", String.valueOf(status));
		data.put("pageNum", String.valueOf(pageNumber));
		data.put("pageSize", String.valueOf(pageSize));

		addCommonParams(data, "lawtime.user.consult.p2p.list", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 获得点对点已回答 追问列表 (带分页)
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param pageNumber
	 *            当前页码
	 * @param pageSize
	 *            每页显示的数据量
	 */
	public static void getP2pAddAskList(String authtoken, int pageNumber,
			int pageSize, ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		data.put("pageNum", String.valueOf(pageNumber));
		data.put("pageSize", String.valueOf(pageSize));

		addCommonParams(data, "lawtime.user.consult.p2p.addask.list", null,
				null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 获得点对点追问信息
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param qid
	 *            问题id
	 */
	public static void getP2pTalkingList(String authtoken, String qid,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		data.put("qid", qid);

		addCommonParams(data, "lawtime.user.consult.p2p.talkingList.qid", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 回答点对点问题库 提交回复
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param aid
	 *            //qid --> question id // 问题id
	 * @param content
	 *            // 所要提交的审查结果 优先使用 追问中pid 为0的记录
	 * @param askTime
	 *            --> 获取问题时的时间时间戳
	 */
	public static void replyP2pConsult(String authtoken, String aid,
			String content, String askTime, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		data.put("aid", aid);
		// askTime is passed through as the caller's string with no parsing or formatting here.
		data.put("askTime", askTime);
		data.put("content", content);

		addCommonParams(data, "lawtime.user.consult.p2p.reply", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 回复点对点追问问题 提交回复
	 * 
	 * @param authtoken
	 *            由login发放
	 * @param qid
	 *            // 问题id
	 * @param aid
	 *            // 解答id
	 * @param pid
	 *            // 被引用追问的id
	 * @param areacode
	 *            // 用户所在city的code
	 * @param addContent
	 *            // 回复的内容
	 */
	public static void replyP2pAddAsk(String authtoken, String qid,
			String aid, String pid, String areacode, String addContent,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", authtoken);
		data.put("qid", qid);
		data.put("aid", aid);
		data.put("pid", pid);
		// This p2p reply also sends areacode, which replyPublicAddAsk does not; the other keys
		// match that method.
		data.put("areacode", areacode);
		data.put("addcontent", addContent);

		addCommonParams(data, "lawtime.user.consult.p2p.addask.reply", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 获得所有问题分类列表
	 */
	public static void getConsultSortList(ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		// Nothing is added before the common params, so this request holds exactly appKey, v and
		// method.
		addCommonParams(data, "lawtime.resource.consult.sort.list", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 获得所有地区筛选项列表
	 * 
	 * @param grade
	 *            地区等级（1：国家；2：省；3：市；4：县； ）
	 */
	public static void getAllAreaList(int grade, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		// grade goes out as a decimal string; per the doc comment, 1 to 4 select country,
		// province, city and county levels.
		data.put("grade", String.valueOf(grade));

		addCommonParams(data, "lawtime.resource.all.area.list", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 上传gps坐标信息
	 * 
	 * @param mobile
	 * @param location
	 *            1,114.111,22.111;2,111.111,33.111
	 */
	public static void uploadGpsLocation(String mobile, String location,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();
		// When mobile is null the key is left out entirely rather than sent empty; location is
		// always put.
		if (mobile != null) {
			data.put("mobile", mobile);
		}
		// location is forwarded verbatim in the semicolon- and comma-separated form shown in the
		// doc comment; it is not built or checked here.
		data.put("location", location);

		addCommonParams(data, "lawtime.user.gps.mobile", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 查看用户登录信息
	 * 
	 * @param authtoken
	 */
	public static void getUserInfo(String authtoken, ApiResponse response,
			Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", // 调用接口必须带上用户登陆验证信息：由login发放
				authtoken);

		addCommonParams(data, "lawtime.user.userinfo", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	/**
	 * 获得律网用户信息
	 */
	public static void getLeoUserInfo(String uid, String authtoken,
			ApiResponse response, Activity host, String tag) {
		Map<String, String> data = new HashMap<String, String>();

		data.put("authtoken", // 调用接口必须带上用户登陆验证信息：由login发放
				authtoken);

		// uid names the user being looked up, while authtoken identifies the caller.
		data.put("uid", uid);

		addCommonParams(data, "lawtime.leouser.userinfo", null, null);

		ApiClient.getInstance().requestWithChannel(AppConstants.apiBaseUrl,
				data, response, host, tag, "consult-b.example");
	}

	// --------------------------------- lawtime end
	// -----------------------------------------------

	/**
	 * 加入公共参数
	 * 
	 * @param data
	 * @param method
	 * @param appKey
	 * @param version
	 */
	public static void addCommonParams(Map<String, String> data,
			String method, String appKey, String version) {
		// Mutates the caller's map in place and returns nothing, overwriting any existing appKey,
		// v or method entries; call it after the endpoint's own keys so those three always win.
		// Example: (data, "x", null, "2.0") puts appKey="00002", v="2.0", method="x".
		data.put("appKey", appKey == null ? LawtimeApi.DEFAULT_APP_KEY
				: appKey);

		data.put("v", version == null ? LawtimeApi.DEFAULT_VERSION : version);

		data.put("method", method);
	}
}
