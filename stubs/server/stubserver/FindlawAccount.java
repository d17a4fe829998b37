/* Part of the server stand-in (see StubServer): the findlaw account methods of the older FL screens:
 * SMS codes, mobile checks, registration, password reset and change, mobile binding, profile edits
 * (myInfo gains the profile fields), lawyer professions, push/phone settings and the head image
 * upload. The accounts are those of Accounts (one list: a changed password is the one that logs in). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FindlawAccount {

	/** The last code sent to each mobile: "code" and "operateCode" (0001 register, 0002 reset, 0003 bind). */
	public final Map<String, JSONObject> vcodes = new HashMap<String, JSONObject>();
	/** Pending head image uploads by licence: the account's uid and the file name. */
	private final Map<String, String[]> uploads = new HashMap<String, String[]>();
	private JSONArray professions;
	private StubServer server;
	private final Random random = new Random();
	private int issued;

	/** The app's profile keys and the keys Accounts keeps them under (others are kept as named). */
	private static final String[][] KEYS = { { "username", "realname" }, { "lawerroom", "lawroom" },
			{ "lawercode", "lawyerCode" }, { "mobil", "mobile" } };
	private static final String[] EDITABLE = { "username", "lawercode", "lawerroom", "resume", "email", "sex",
			"birthday", "province", "city", "addr", "profession" };

	/** Loads the seed data anew and registers this area's methods (after Accounts and Findlaw). */
	void install(StubServer server) throws IOException {
		this.server = server;
		vcodes.clear();
		uploads.clear();
		JSONObject seed = StubServer.seed("findlawaccount.json");
		professions = seed.optJSONArray("professions");
		try {
			for (JSONObject a : server.accounts.clouds) {
				merge(a, seed.getJSONObject("profiles").optJSONObject(a.getString("uid")));
				merge(a, seed.getJSONObject("settings").optJSONObject(a.getString("uid")));
			}
		} catch (org.json.JSONException e) {
			throw new IOException("findlawaccount.json: " + e.getMessage());
		}
		final StubServer.Method accountInfo = server.apiMethods.get("lawyer.user.account.myInfo");
		server.apiMethods.put("lawyer.user.account.myInfo", p -> myInfo(accountInfo, p));
		server.apiMethods.put("lawyer.user.sendVcode", this::sendVcode);
		server.apiMethods.put("lawyer.user.checkMobileBonding", p -> byMobile(p.get("mobile")) != null ? "1" : "0");
		server.apiMethods.put("lawyer.user.register.mobile.checkvcode", p -> {
			checkCode(p.get("mobile"), "0001", p.get("vcode"));
			return "1";
		});
		server.apiMethods.put("lawyer.user.register.mobile.submit", this::register);
		server.apiMethods.put("lawyer.user.resetPswd", this::resetPassword);
		server.apiMethods.put("lawyer.user.account.binding.mobile", this::bindMobile);
		server.apiMethods.put("lawyer.user.account.modif.pswd", this::changePassword);
		server.apiMethods.put("lawyer.user.account.modif.myInfo", this::updateMyInfo);
		server.apiMethods.put("lawyer.resource.lawyer.profession.list", p -> new JSONArray(professions.toString()));
		server.apiMethods.put("lawyer.user.getting.message.push", p -> caller(p).optString("push", "1"));
		server.apiMethods.put("lawyer.user.setting.message.push", p -> setSwitch(p, "push"));
		server.apiMethods.put("lawyer.user.getting.message.detail.hide", p -> caller(p).optString("hide", "0"));
		server.apiMethods.put("lawyer.user.setting.message.detail.hide", p -> setSwitch(p, "hide"));
		server.apiMethods.put("lawyer.user.getting.mobile.weekend.offline", p -> caller(p).optString("weekend", "0"));
		server.apiMethods.put("lawyer.user.setting.mobile.weekend.offline", p -> setSwitch(p, "weekend"));
		server.apiMethods.put("lawyer.user.getting.mobile.showtime", p -> {
			JSONObject a = caller(p);
			return new JSONObject().put("startTime", a.optString("startTime")).put("endTime", a.optString("endTime"));
		});
		server.apiMethods.put("lawyer.user.setting.mobile.showtime", this::setShowTime);
		server.apiMethods.put("lawyer.user.account.modif.myHeadImage", this::headImageTicket);
		server.apiMethods.put("lawyer.user.account.upload.headimage", this::uploadHeadImage);
	}

	private static void merge(JSONObject into, JSONObject from) throws org.json.JSONException {
		if (from != null) {
			for (java.util.Iterator<String> keys = from.keys(); keys.hasNext();) {
				String key = keys.next();
				into.put(key, from.get(key));
			}
		}
	}

	private JSONObject caller(Map<String, String> p) throws StubServer.Refusal {
		return server.accounts.caller(p);
	}

	private JSONObject byMobile(String mobile) {
		return StubServer.find(server.accounts.clouds, "mobile", mobile);
	}

	/** The account key an app profile key is kept under. */
	private static String key(String appKey) {
		for (String[] k : KEYS) {
			if (k[0].equals(appKey)) {
				return k[1];
			}
		}
		return appKey;
	}

	/** lawyer.user.account.myInfo: Accounts' answer plus the profile fields of the older screens. */
	private Object myInfo(StubServer.Method accountInfo, Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		JSONObject info = (JSONObject) accountInfo.call(p);
		for (String k : new String[] { "profession", "lawercode", "province", "city", "addr", "sex", "birthday",
				"resume", "mobil", "email" }) {
			info.put(k, a.optString(key(k)));
		}
		return info;
	}

	/** lawyer.user.sendVcode: a new 6-digit code for the mobile and the operation; the last one sent checks. */
	private Object sendVcode(Map<String, String> p) throws Exception {
		String mobile = p.get("mobile");
		String op = p.get("operateCode");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			throw new StubServer.Refusal(1, "手机号码格式不正确");
		}
		if ("0001".equals(op) && byMobile(mobile) != null) {
			throw new StubServer.Refusal(1, "该手机号已注册");
		}
		if ("0002".equals(op) && byMobile(mobile) == null) {
			throw new StubServer.Refusal(1, "该手机号未注册");
		}
		if (!"0001".equals(op) && !"0002".equals(op) && !"0003".equals(op)) {
			throw new StubServer.Refusal(1, "操作类型错误");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		vcodes.put(mobile, new JSONObject().put("code", code).put("operateCode", op));
		return "1";
	}

	/** Refuses a code other than the last one sent to the mobile for this operation (the methods that
	 * succeed with it then forget it). */
	private void checkCode(String mobile, String op, String code) throws Exception {
		JSONObject sent = mobile == null ? null : vcodes.get(mobile);
		if (sent == null || !op.equals(sent.getString("operateCode")) || !sent.getString("code").equals(code)) {
			throw new StubServer.Refusal(1, "验证码错误");
		}
	}

	/** A new password: 6 to 16 characters, no blanks. */
	private static String password(String pswd) throws StubServer.Refusal {
		if (pswd == null || !pswd.matches("\\S{6,16}")) {
			throw new StubServer.Refusal(1, "密码为6-16位");
		}
		return pswd;
	}

	/** lawyer.user.register.mobile.submit: a new account (its userid is the mobile); the reply is its token,
	 * with which the head image is uploaded. */
	private Object register(Map<String, String> p) throws Exception {
		String mobile = p.get("mobile");
		checkCode(mobile, "0001", p.get("vcode"));
		if (byMobile(mobile) != null) {
			throw new StubServer.Refusal(1, "该手机号已注册");
		}
		String pswd = password(p.get("pswd"));
		for (String k : new String[] { "username", "lawercode", "lawerroom", "profession" }) {
			if (p.get(k) == null || p.get(k).isEmpty()) {
				throw new StubServer.Refusal(1, "注册资料不完整");
			}
		}
		vcodes.remove(mobile);
		String uid = String.valueOf(1001 + server.accounts.clouds.size());
		JSONObject a = new JSONObject().put("uid", uid).put("userid", mobile).put("password", pswd)
				.put("realname", p.get("username")).put("lawyerCode", p.get("lawercode"))
				.put("lawroom", p.get("lawerroom")).put("mobile", mobile).put("areacode", p.get("areaCode"))
				.put("profession", p.get("profession")).put("addr", p.get("addr")).put("findlaw", "fl-" + uid)
				.put("audit", new JSONObject().put("findlaw", "0").put("lawtime", "0"));
		server.accounts.clouds.add(a);
		return a.getString("findlaw");
	}

	/** lawyer.user.resetPswd: the account of the mobile gets the new password. */
	private Object resetPassword(Map<String, String> p) throws Exception {
		checkCode(p.get("mobile"), "0002", p.get("vcode"));
		JSONObject a = byMobile(p.get("mobile"));
		if (a == null) {
			throw new StubServer.Refusal(1, "该手机号未注册");
		}
		String pswd = password(p.get("newPswd"));
		vcodes.remove(p.get("mobile"));
		a.put("password", pswd);
		return "1";
	}

	/** lawyer.user.account.binding.mobile: the caller's mobile, if the code sent to it checks. */
	private Object bindMobile(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		String mobile = p.get("mobile");
		checkCode(mobile, "0003", p.get("vcode"));
		JSONObject holder = byMobile(mobile);
		if (holder != null && holder != a) {
			throw new StubServer.Refusal(1, "该手机号已绑定其他账号");
		}
		vcodes.remove(mobile);
		a.put("mobile", mobile);
		return "1";
	}

	/** lawyer.user.account.modif.pswd: the old password must match. */
	private Object changePassword(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		if (!a.getString("password").equals(p.get("oldpswd"))) {
			throw new StubServer.Refusal(1, "原密码错误");
		}
		a.put("password", password(p.get("newpswd")));
		return "1";
	}

	/** lawyer.user.account.modif.myInfo: the profile fields sent; answers "1". */
	private Object updateMyInfo(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		boolean any = false;
		for (String k : EDITABLE) {
			if (p.containsKey(k)) {
				if (!"resume".equals(k) && !"addr".equals(k) && p.get(k).trim().isEmpty()) {
					throw new StubServer.Refusal(1, "内容不能为空");
				}
				if ("sex".equals(k) && !p.get(k).matches("[01]")) {
					throw new StubServer.Refusal(1, "性别错误");
				}
				any = true;
			}
		}
		if (!any) {
			throw new StubServer.Refusal(1, "没有要修改的内容");
		}
		for (String k : EDITABLE) {
			if (p.containsKey(k)) {
				a.put(key(k), p.get(k));
			}
		}
		return "1";
	}

	private Object setSwitch(Map<String, String> p, String key) throws Exception {
		JSONObject a = caller(p);
		String value = p.get("swtich");
		if (!"0".equals(value) && !"1".equals(value)) {
			throw new StubServer.Refusal(1, "参数错误");
		}
		a.put(key, value);
		return "1";
	}

	/** lawyer.user.setting.mobile.showtime: the quiet hours, "HH:mm" each. */
	private Object setShowTime(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		String start = p.get("startTime");
		String end = p.get("endTime");
		String hhmm = "([01]\\d|2[0-3]):[0-5]\\d";
		if (start == null || end == null || !start.matches(hhmm) || !end.matches(hhmm)) {
			throw new StubServer.Refusal(1, "时间格式错误");
		}
		a.put("startTime", start).put("endTime", end);
		return "1";
	}

	/** lawyer.user.account.modif.myHeadImage: where and with what licence the image is posted. */
	private Object headImageTicket(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		String name = p.get("fileName");
		if (name == null || name.isEmpty() || StubServer.toInt(p.get("size"), 0) <= 0) {
			throw new StubServer.Refusal(1, "图片不能为空");
		}
		String license = "lic-" + a.getString("uid") + "-" + (++issued);
		uploads.put(license, new String[] { a.getString("uid"), name });
		return new JSONObject().put("uploadUrl", server.base() + "/router/rest?method=lawyer.user.account.upload.headimage&license=" + license)
				.put("uploadName", "headimage").put("license", license);
	}

	/** The multipart post of the image (its licence in the address): the account's photo; answers its URL. */
	private Object uploadHeadImage(Map<String, String> p) throws Exception {
		String[] pending = uploads.remove(p.get("license"));
		if (pending == null) {
			throw new StubServer.Refusal(1, "上传许可无效");
		}
		for (JSONObject a : server.accounts.clouds) {
			if (pending[0].equals(a.optString("uid"))) {
				String photo = "head/" + pending[0] + "-" + issued + "-" + pending[1];
				a.put("photo", photo);
				return server.base() + "/my/photo/" + photo;
			}
		}
		throw new StubServer.Refusal(1, "账号不存在");
	}
}
