/* Part of the server stand-in (see StubServer): accounts: cloud users, their tokens and bound lawtime accounts; login, binding, registration, push tokens, versions, kept in memory. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Accounts {

	/** The cloud accounts: uid, userid, password, realname, lawyerCode, lawroom, mobile, areacode, area,
	 * the service tokens findlaw/lscn/lawyermarketing (absent = service not held), lawtime (bound userid),
	 * audit, state (login refusal), deviceToken and lt_uid once uploaded. */
	public final List<JSONObject> clouds = new ArrayList<JSONObject>();
	/** The lawtime accounts: uid, userid, password, realname, lawyerCode, lawroom, mobile, areacode, authtoken, photo (optional, relative). */
	public final List<JSONObject> lawtimes = new ArrayList<JSONObject>();
	/** The app version offered: "android.version" and "android.app.url" (a path is served from the stand-in). */
	public JSONObject version;
	private StubServer server;
	private int issued;

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
		this.server = server;
		JSONObject seed = StubServer.seed("accounts.json");
		StubServer.load(seed, "clouds", clouds);
		StubServer.load(seed, "lawtimes", lawtimes);
		version = seed.optJSONObject("version");
		server.apiMethods.put("weilv.app.cloud.login", this::login);
		server.apiMethods.put("lawyer.user.login", this::login);
		server.apiMethods.put("weilv.app.cloud.relationAccount", this::relateAccount);
		server.apiMethods.put("lawtime.user.userinfo", this::lawtimeUserInfo);
		server.apiMethods.put("weilv.app.bind.cloud.new", this::bindCloud);
		server.apiMethods.put("weilv.app.cloud.regist", this::register);
		server.apiMethods.put("weilv.app.bind.lawtime.new", this::bindLawtime);
		server.apiMethods.put("lawyer.user.token.upload", this::uploadDeviceToken);
		server.apiMethods.put("lawyer.user.logout", this::logout);
		server.apiMethods.put("lawyer.user.account.myInfo", this::myInfo);
		server.apiMethods.put("weilv.app.cloud.ifaudit.status", this::auditStatus);
		server.apiMethods.put("lawyer.resource.app.version.info", p -> {
			JSONObject v = new JSONObject(version.toString());
			if (v.optString("android.app.url").startsWith("/")) {
				v.put("android.app.url", server.base() + v.getString("android.app.url"));
			}
			return v;
		});
	}

	/** The account holding this token: a cloud account (findlaw, lscn or lawyermarketing token) or a
	 * lawtime account (its authtoken); null when no account holds it. */
	public JSONObject byToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		for (JSONObject a : clouds) {
			if (token.equals(a.optString("findlaw", null)) || token.equals(a.optString("lscn", null))
					|| token.equals(a.optString("lawyermarketing", null))) {
				return a;
			}
		}
		return StubServer.find(lawtimes, "authtoken", token);
	}

	/** The caller of a request, by its "authtoken"; an unknown token is refused with code 3 (expired login),
	 * on which the app logs in again and resends. */
	public JSONObject caller(Map<String, String> params) throws StubServer.Refusal {
		JSONObject a = byToken(params.get("authtoken"));
		if (a == null) {
			throw new StubServer.Refusal(3, "登录已失效，请重新登录");
		}
		return a;
	}

	/** The cloud account a lawtime account is bound to, or null. */
	public JSONObject cloudOf(JSONObject lawtime) {
		return StubServer.find(clouds, "lawtime", lawtime.optString("userid"));
	}

	/** weilv.app.cloud.login (and lawyer.user.login, the re-login): a cloud or a lawtime account by its userid. */
	private Object login(Map<String, String> p) throws Exception {
		String name = p.get("username");
		JSONObject cloud = StubServer.find(clouds, "userid", name);
		JSONObject lawtime = cloud == null ? StubServer.find(lawtimes, "userid", name) : null;
		JSONObject account = cloud != null ? cloud : lawtime;
		if (account == null) {
			throw new StubServer.Refusal(1, "用户名不存在");
		}
		JSONObject data = new JSONObject();
		if (!account.getString("password").equals(p.get("password"))) {
			return data.put("state", "02");
		}
		if (account.has("state")) {
			return data.put("state", account.getString("state"));
		}
		if (cloud == null) {
			cloud = cloudOf(lawtime);
		} else if (cloud.has("lawtime")) {
			lawtime = StubServer.find(lawtimes, "userid", cloud.getString("lawtime"));
		}
		data.put("state", "01").put("channel", cloud != null ? "weilv.cloud" : "lawtime");
		if (cloud != null) {
			JSONObject info = profile(cloud);
			for (String site : new String[] {"findlaw", "lscn", "lawyermarketing"}) {
				info.putOpt(site, cloud.optString(site, null));
			}
			data.put("cloudUserInfo", info);
		}
		if (lawtime != null) {
			data.put("lawtimeInfo", profile(lawtime).put("authtoken", lawtime.getString("authtoken")));
		}
		return data;
	}

	private static JSONObject profile(JSONObject a) throws JSONException {
		return new JSONObject().put("uid", a.getString("uid")).put("userid", a.getString("userid"))
				.put("name", a.getString("realname")).put("username", a.getString("realname")).put("usertype", "1")
				.put("areacode", a.optString("areacode")).put("ucode", a.getString("uid"))
				.put("email", a.optString("email")).put("mobile", a.optString("mobile"))
				.put("lawyerCode", a.optString("lawyerCode"));
	}

	/** weilv.app.cloud.relationAccount: the cloud ids sharing the mobile or the licence number. */
	private Object relateAccount(Map<String, String> p) throws Exception {
		JSONArray ids = new JSONArray();
		for (JSONObject a : clouds) {
			if ((p.containsKey("mobile") && p.get("mobile").equals(a.optString("mobile")))
					|| (p.containsKey("lawyercode") && p.get("lawyercode").equals(a.optString("lawyerCode")))) {
				ids.put(new JSONObject().put("userid", a.getString("userid")));
			}
		}
		return ids;
	}

	/** lawtime.user.userinfo: the lawtime profile, under the spellings the app reads. */
	private Object lawtimeUserInfo(Map<String, String> p) throws Exception {
		JSONObject lt = StubServer.find(lawtimes, "authtoken", p.get("authtoken"));
		if (lt == null) {
			throw new StubServer.Refusal(3, "登录已失效，请重新登录");
		}
		return new JSONObject().put("mobil", lt.optString("mobile")).put("username", lt.getString("realname"))
				.put("lawerroom", lt.optString("lawroom")).put("lawercode", lt.optString("lawyerCode"))
				.put("userid", lt.getString("userid")).putOpt("photo", lt.optString("photo", null));
	}

	/** weilv.app.bind.cloud.new: binds the calling lawtime account to a cloud id: 01 bound, 02 wrong
	 * id or password, 03 one of the two already bound. */
	private Object bindCloud(Map<String, String> p) throws Exception {
		JSONObject lt = StubServer.find(lawtimes, "authtoken", p.get("authtoken"));
		if (lt == null) {
			throw new StubServer.Refusal(1, "法律快车帐号未登录");
		}
		JSONObject cloud = StubServer.find(clouds, "userid", p.get("c_username"));
		if (cloud == null || !cloud.getString("password").equals(p.get("c_password"))) {
			return "02";
		}
		return bind(cloud, lt);
	}

	/** weilv.app.bind.lawtime.new: binds a lawtime account (ft_username/ft_password) to the calling cloud account. */
	private Object bindLawtime(Map<String, String> p) throws Exception {
		JSONObject cloud = caller(p);
		JSONObject lt = StubServer.find(lawtimes, "userid", p.get("ft_username"));
		if (lt == null || !lt.getString("password").equals(p.get("ft_password"))) {
			return "02";
		}
		return bind(cloud, lt);
	}

	private String bind(JSONObject cloud, JSONObject lt) throws JSONException {
		if (cloud.has("lawtime") || cloudOf(lt) != null) {
			return "03";
		}
		cloud.put("lawtime", lt.getString("userid"));
		return "01";
	}

	/** weilv.app.cloud.regist: a new cloud account holding a findlaw token; its state as the app reads it. */
	private Object register(Map<String, String> p) throws Exception {
		String userid = p.get("userid");
		String state = "01";
		if (userid.matches("[0-9]+")) {
			state = "05";
		} else if (StubServer.find(clouds, "userid", userid) != null) {
			state = "02";
		} else if (StubServer.find(clouds, "mobile", p.get("mobile")) != null) {
			state = "04";
		} else if (StubServer.find(clouds, "lawyerCode", p.get("lawyerCode")) != null) {
			state = "06";
		} else {
			String uid = String.valueOf(1001 + clouds.size());
			clouds.add(new JSONObject().put("uid", uid).put("userid", userid).put("password", p.get("password"))
					.put("realname", p.get("realname")).put("lawyerCode", p.get("lawyerCode"))
					.put("lawroom", p.get("lawyerLawroom")).put("mobile", p.get("mobile"))
					.put("areacode", p.get("areacode")).put("findlaw", "fl-" + uid)
					.put("audit", new JSONObject().put("findlaw", "0").put("lawtime", "0")));
		}
		return new JSONObject().put("state", state);
	}

	/** lawyer.user.token.upload: the device's push token (and the bound lawtime uid) kept on the account. */
	private Object uploadDeviceToken(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		a.put("deviceToken", p.get("deviceToken")).putOpt("lt_uid", p.get("lt_uid"));
		return "SUCC";
	}

	/** lawyer.user.logout: forgets the device's push token and revokes the account's tokens (the next
	 * login hands out new ones). */
	private Object logout(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		a.remove("deviceToken");
		issued++;
		for (String site : new String[] {"findlaw", "lscn", "lawyermarketing"}) {
			if (a.has(site)) {
				a.put(site, site.substring(0, 2) + "-" + a.getString("uid") + "-" + issued);
			}
		}
		return "SUCC";
	}

	/** lawyer.user.account.myInfo: the caller's findlaw profile; photo relative to photoBaseUrl. */
	private Object myInfo(Map<String, String> p) throws Exception {
		JSONObject a = caller(p);
		return new JSONObject().put("userid", a.getString("userid")).put("username", a.getString("realname"))
				.put("lawerroom", a.optString("lawroom")).put("mobile", a.optString("mobile"))
				.put("areacode", a.optString("areacode")).put("area", a.optString("area"))
				.put("photo", a.optString("photo"));
	}

	/** weilv.app.cloud.ifaudit.status: whether the caller may answer on each site, "1" or "0". */
	private Object auditStatus(Map<String, String> p) throws Exception {
		JSONObject audit = caller(p).optJSONObject("audit");
		return audit == null ? new JSONObject().put("findlaw", "0").put("lawtime", "0") : audit;
	}
}
