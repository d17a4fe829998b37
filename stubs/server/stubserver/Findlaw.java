/* Part of the server stand-in (see StubServer): the findlaw consult methods (lawyer.*): consults, replies, follow-ups, customers, skills and areas, kept in memory. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Findlaw {

	/** The consult categories: groups (grade "1") and their skills (grade "2", sid1 = the group's sid). */
	public final List<JSONObject> skills = new ArrayList<JSONObject>();
	/** The areas: provinces (grade 0), cities (grade 1, with lat/lng) and districts (grade 2). */
	public final List<JSONObject> areas = new ArrayList<JSONObject>();
	/** The people asking: id (their uid), userid, username, mobile, province, city. */
	public final List<JSONObject> customers = new ArrayList<JSONObject>();
	/** The public consults: qid, uid (asker), title, supplement, sid2 (skill), areacode (city id), asktime,
	 * urgent, removed, answers [{id, lawyer (cloud uid), content, answertime, addasks [{id, addcontent, createtime}]}]. */
	public final List<JSONObject> consults = new ArrayList<JSONObject>();
	/** The one-to-one consults: repid, qid, leoid (asker), lawyer (cloud uid), title, content, regdate,
	 * repcon, repdate (the lawyer's first reply), addList [{uid, addcontent, createtime}]. */
	public final List<JSONObject> p2p = new ArrayList<JSONObject>();
	private StubServer server;
	private int issued;

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
		this.server = server;
		JSONObject seed = StubServer.seed("findlaw.json");
		StubServer.load(seed, "skills", skills);
		StubServer.load(seed, "areas", areas);
		StubServer.load(seed, "customers", customers);
		StubServer.load(seed, "consults", consults);
		StubServer.load(seed, "p2p", p2p);
		issued = 0;
		server.apiMethods.put("lawyer.user.consult.public.search.list", this::searchPublic);
		server.apiMethods.put("lawyer.user.consult.resolve.list", this::resolvedList);
		server.apiMethods.put("lawyer.user.consult.public.addask.list", this::addAskList);
		server.apiMethods.put("lawyer.user.consult.recomment.list", this::urgentList);
		server.apiMethods.put("lawyer.user.consult.public.talkingList.qid", this::publicTalking);
		server.apiMethods.put("lawyer.user.consult.public.reply", this::replyPublic);
		server.apiMethods.put("lawyer.user.consult.p2p.list", this::p2pList);
		server.apiMethods.put("lawyer.user.consult.p2p.talkingList", this::p2pTalking);
		server.apiMethods.put("lawyer.user.consult.p2p.reply", this::replyP2p);
		server.apiMethods.put("lawyer.resource.findlaw.user.info.byuid", this::customerInfo);
		server.apiMethods.put("lawyer.resource.consult.sort.list", p -> new JSONArray(skills));
		server.apiMethods.put("lawyer.resource.area.list", this::areaList);
		server.apiMethods.put("findlaw.user.gps.mobile", this::locate);
	}

	/** A public consult by its qid, or null. */
	public JSONObject consult(String qid) {
		return StubServer.find(consults, "qid", qid);
	}

	/** A one-to-one consult by its repid, or null. */
	public JSONObject p2pConsult(String repid) {
		return StubServer.find(p2p, "repid", repid);
	}

	/** The caller's answers to a consult, in the order given. */
	private static List<JSONObject> answersOf(JSONObject consult, String lawyer) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		JSONArray answers = consult.optJSONArray("answers");
		for (int i = 0; answers != null && i < answers.length(); i++) {
			if (lawyer.equals(answers.optJSONObject(i).optString("lawyer"))) {
				mine.add(answers.optJSONObject(i));
			}
		}
		return mine;
	}

	/** The latest follow-up under the caller's answers, or null. */
	private static JSONObject lastAddAsk(List<JSONObject> answers) {
		JSONObject last = null;
		for (JSONObject a : answers) {
			JSONArray adds = a.optJSONArray("addasks");
			for (int i = 0; adds != null && i < adds.length(); i++) {
				if (last == null || adds.optJSONObject(i).optString("createtime").compareTo(last.optString("createtime")) > 0) {
					last = adds.optJSONObject(i);
				}
			}
		}
		return last;
	}

	private static String lastAnswerTime(List<JSONObject> answers) {
		String t = "";
		for (JSONObject a : answers) {
			if (a.optString("answertime").compareTo(t) > 0) {
				t = a.optString("answertime");
			}
		}
		return t;
	}

	private JSONObject skill(String sid) {
		return StubServer.find(skills, "sid", sid);
	}

	private JSONObject area(String id) {
		return StubServer.find(areas, "id", id);
	}

	/** The fields every consult row carries: addr and sort first (the app derives them otherwise), then
	 * the asker, place and categories. */
	private JSONObject row(JSONObject c) throws JSONException {
		JSONObject skill = skill(c.optString("sid2"));
		JSONObject area = area(c.optString("areacode"));
		String province = area == null ? "" : area.optString("province");
		String city = area == null ? "" : area.optString("city");
		String sort1 = skill == null ? "" : skill.optString("sort1");
		String sort2 = skill == null ? "" : skill.optString("sort2");
		JSONObject row = new JSONObject();
		row.put("addr", province.equals(city) || city.isEmpty() ? province : province + "-" + city);
		row.put("sort", sort2.isEmpty() ? sort1 : sort1 + "-" + sort2);
		row.put("qid", c.getString("qid")).put("uid", c.getString("uid"));
		row.put("province", province).put("city", city).put("sort1", sort1).put("sort2", sort2);
		return row;
	}

	/** One page (pageNum from 1, pageSize rows, 10 by default) of the rows. */
	private static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
		return StubServer.page(rows, p, "pageNum", 10);
	}

	/** lawyer.user.consult.public.search.list: the open public consults the caller has not answered, of
	 * the chosen skills (sid2, csv; "" = all) and city (areacode; "0" = all), newest first. */
	private Object searchPublic(Map<String, String> p) throws Exception {
		String lawyer = server.accounts.caller(p).getString("uid");
		String sid2 = p.get("sid2") == null ? "" : p.get("sid2").trim();
		Set<String> sids = new HashSet<String>(Arrays.asList(sid2.split(",")));
		String areacode = p.get("areacode") == null ? "0" : p.get("areacode");
		List<JSONObject> open = new ArrayList<JSONObject>();
		for (JSONObject c : consults) {
			if (c.optBoolean("urgent") || c.optBoolean("removed") || !answersOf(c, lawyer).isEmpty()) {
				continue;
			}
			if (!sid2.isEmpty() && !sids.contains(c.optString("sid2"))) {
				continue;
			}
			if (!"0".equals(areacode) && !areacode.equals(c.optString("areacode"))) {
				continue;
			}
			open.add(c);
		}
		StubServer.newestFirst(open, "asktime");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : open) {
			rows.add(row(c).put("leoid", c.getString("uid")).put("title", c.optString("title"))
					.put("asktime", c.optString("asktime")));
		}
		return page(rows, p);
	}

	/** lawyer.user.consult.resolve.list: the public consults the caller has answered, last answered first. */
	private Object resolvedList(Map<String, String> p) throws Exception {
		String lawyer = server.accounts.caller(p).getString("uid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : consults) {
			List<JSONObject> mine = answersOf(c, lawyer);
			if (!c.optBoolean("urgent") && !c.optBoolean("removed") && !mine.isEmpty()) {
				rows.add(row(c).put("supplement", c.optString("supplement")).put("answertime", lastAnswerTime(mine)));
			}
		}
		StubServer.newestFirst(rows, "answertime");
		return page(rows, p);
	}

	/** lawyer.user.consult.public.addask.list: the caller's answered public consults with follow-ups, by
	 * their latest follow-up. */
	private Object addAskList(Map<String, String> p) throws Exception {
		String lawyer = server.accounts.caller(p).getString("uid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : consults) {
			JSONObject last = lastAddAsk(answersOf(c, lawyer));
			if (!c.optBoolean("urgent") && !c.optBoolean("removed") && last != null) {
				rows.add(row(c).put("addcontent", last.optString("addcontent")).put("asktime", last.optString("createtime")));
			}
		}
		StubServer.newestFirst(rows, "asktime");
		return page(rows, p);
	}

	/** lawyer.user.consult.recomment.list: the urgent consults; item 2 not answered by the caller, 3 answered,
	 * 4 answered and followed up (no item: 2). */
	private Object urgentList(Map<String, String> p) throws Exception {
		String lawyer = server.accounts.caller(p).getString("uid");
		int item = StubServer.toInt(p.get("item"), 2);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : consults) {
			if (!c.optBoolean("urgent") || c.optBoolean("removed")) {
				continue;
			}
			List<JSONObject> mine = answersOf(c, lawyer);
			JSONObject last = lastAddAsk(mine);
			if ((item == 2 && mine.isEmpty()) || (item == 3 && !mine.isEmpty()) || (item == 4 && last != null)) {
				rows.add(row(c).put("supplement", item == 4 ? last.optString("addcontent") : c.optString("supplement"))
						.put("asktime", item == 4 ? last.optString("createtime") : c.optString("asktime"))
						.put("answertime", lastAnswerTime(mine)));
			}
		}
		StubServer.newestFirst(rows, item == 2 ? "asktime" : "answertime");
		return new JSONObject().put("list", page(rows, p));
	}

	/** lawyer.user.consult.public.talkingList.qid: the question and the caller's answers with their
	 * follow-ups; a removed or unknown consult has no question. */
	private Object publicTalking(Map<String, String> p) throws Exception {
		String lawyer = server.accounts.caller(p).getString("uid");
		JSONObject c = consult(p.get("qid"));
		JSONObject data = new JSONObject();
		if (c == null || c.optBoolean("removed")) {
			return data.put("ansMessage", new JSONArray());
		}
		JSONObject asker = StubServer.find(customers, "id", c.getString("uid"));
		String askerUserid = asker == null ? "" : asker.optString("userid");
		data.put("question", new JSONObject().put("uid", c.getString("uid")).put("userid", askerUserid)
				.put("supplement", c.optString("supplement")).put("asktime", c.optString("asktime")));
		JSONArray ans = new JSONArray();
		String lawyerUserid = server.accounts.caller(p).optString("userid");
		for (JSONObject a : answersOf(c, lawyer)) {
			JSONArray adds = new JSONArray();
			JSONArray given = a.optJSONArray("addasks");
			for (int i = 0; given != null && i < given.length(); i++) {
				JSONObject add = given.getJSONObject(i);
				adds.put(new JSONObject().put("uid", c.getString("uid")).put("userid", askerUserid)
						.put("addcontent", add.optString("addcontent")).put("createtime", add.optString("createtime")));
			}
			ans.put(new JSONObject().put("uid", lawyer).put("userid", lawyerUserid).put("content", a.optString("content"))
					.put("answertime", a.optString("answertime")).put("askAddlist", adds));
		}
		return data.put("ansMessage", ans);
	}

	/** The caller, refused unless its findlaw account has passed the audit. */
	private JSONObject answerer(Map<String, String> p) throws Exception {
		JSONObject caller = server.accounts.caller(p);
		JSONObject audit = caller.optJSONObject("audit");
		if (audit == null || !"1".equals(audit.optString("findlaw"))) {
			throw new StubServer.Refusal(1, "审核中的账号不能解答咨询");
		}
		return caller;
	}

	private static String content(Map<String, String> p) throws StubServer.Refusal {
		String content = p.get("content") == null ? "" : p.get("content").trim();
		if (content.isEmpty()) {
			throw new StubServer.Refusal(1, "回复内容不能为空");
		}
		return content;
	}

	/** lawyer.user.consult.public.reply: adds the caller's answer to an open consult; data is its new id. */
	private Object replyPublic(Map<String, String> p) throws Exception {
		JSONObject caller = answerer(p);
		JSONObject c = consult(p.get("qid"));
		if (c == null || c.optBoolean("removed")) {
			throw new StubServer.Refusal(1, "该咨询已被屏蔽或删除");
		}
		String id = "9" + (++issued) + c.getString("qid");
		c.getJSONArray("answers").put(new JSONObject().put("id", id).put("lawyer", caller.getString("uid"))
				.put("content", content(p)).put("answertime", StubServer.now()).put("addasks", new JSONArray()));
		return id;
	}

	/** The caller's one-to-one consult, refused if unknown or another lawyer's. */
	private JSONObject ownP2p(Map<String, String> p, JSONObject caller) throws StubServer.Refusal {
		JSONObject c = p2pConsult(p.get("repid"));
		if (c == null || !caller.optString("uid").equals(c.optString("lawyer"))) {
			throw new StubServer.Refusal(1, "该咨询已被屏蔽或删除");
		}
		return c;
	}

	/** lawyer.user.consult.p2p.list: the caller's one-to-one consults; item 2 not yet replied, 3 replied,
	 * 4 replied and followed up by the asker. */
	private Object p2pList(Map<String, String> p) throws Exception {
		JSONObject caller = server.accounts.caller(p);
		int item = StubServer.toInt(p.get("item"), 2);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : p2p) {
			if (!caller.optString("uid").equals(c.optString("lawyer"))) {
				continue;
			}
			boolean replied = !c.optString("repcon").isEmpty();
			String lastAdd = "";
			JSONArray adds = c.optJSONArray("addList");
			for (int i = 0; adds != null && i < adds.length(); i++) {
				JSONObject add = adds.getJSONObject(i);
				if (c.optString("leoid").equals(add.optString("uid")) && add.optString("createtime").compareTo(lastAdd) > 0) {
					lastAdd = add.optString("createtime");
				}
			}
			if ((item == 2 && !replied) || (item == 3 && replied) || (item == 4 && replied && !lastAdd.isEmpty())) {
				JSONObject asker = StubServer.find(customers, "id", c.optString("leoid"));
				JSONObject row = new JSONObject();
				row.put("addr", asker == null ? "" : asker.optString("province").equals(asker.optString("city"))
						? asker.optString("city") : asker.optString("province") + "-" + asker.optString("city"));
				row.put("repid", c.getString("repid")).put("qid", c.optString("qid")).put("leoid", c.optString("leoid"))
						.put("title", c.optString("title")).put("repcon", c.optString("repcon"))
						.put("inputdate", item == 4 ? lastAdd : c.optString("regdate")).put("repdate", c.optString("repdate"))
						.put("leousername", asker == null ? "" : asker.optString("username"));
				rows.add(row);
			}
		}
		StubServer.newestFirst(rows, "inputdate");
		return new JSONObject().put("list", page(rows, p));
	}

	/** lawyer.user.consult.p2p.talkingList: the question, the lawyer's reply and the follow-ups. */
	private Object p2pTalking(Map<String, String> p) throws Exception {
		JSONObject caller = server.accounts.caller(p);
		JSONObject c = ownP2p(p, caller);
		JSONArray adds = new JSONArray();
		JSONArray given = c.optJSONArray("addList");
		for (int i = 0; given != null && i < given.length(); i++) {
			adds.put(new JSONObject(given.getJSONObject(i).toString()));
		}
		return new JSONObject().put("leoid", c.optString("leoid")).put("content", c.optString("content"))
				.put("regdate", c.optString("regdate")).put("lawyerid", caller.getString("uid"))
				.put("repcon", c.optString("repcon")).put("repdate", c.optString("repdate")).put("addList", adds);
	}

	/** lawyer.user.consult.p2p.reply: the first reply fills repcon, later ones join the follow-ups. */
	private Object replyP2p(Map<String, String> p) throws Exception {
		JSONObject caller = answerer(p);
		JSONObject c = ownP2p(p, caller);
		String content = content(p);
		if (c.optString("repcon").isEmpty()) {
			c.put("repcon", content).put("repdate", StubServer.now());
		} else {
			c.getJSONArray("addList").put(new JSONObject().put("uid", caller.getString("uid"))
					.put("addcontent", content).put("createtime", StubServer.now()));
		}
		return "";
	}

	/** lawyer.resource.findlaw.user.info.byuid: an asker's profile. */
	private Object customerInfo(Map<String, String> p) throws Exception {
		server.accounts.caller(p);
		JSONObject c = StubServer.find(customers, "id", p.get("uid"));
		if (c == null) {
			throw new StubServer.Refusal(1, "用户不存在");
		}
		return new JSONObject().put("id", c.getString("id")).put("username", c.optString("username"))
				.put("mobile", c.optString("mobile")).put("province", c.optString("province")).put("city", c.optString("city"));
	}

	/** lawyer.resource.area.list: every area, or those of one grade (and parent) when asked. */
	private Object areaList(Map<String, String> p) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject a : areas) {
			if (p.containsKey("grade") && StubServer.toInt(p.get("grade"), -1) != a.optInt("grade")) {
				continue;
			}
			if (p.containsKey("parentId") && !p.get("parentId").equals(a.optString("parentid"))) {
				continue;
			}
			rows.put(new JSONObject().put("id", a.getString("id")).put("grade", a.getInt("grade"))
					.put("pinyin", a.optString("pinyin")).put("province", a.optString("province"))
					.put("city", a.optString("city")).put("parentid", a.optString("parentid")));
		}
		return rows;
	}

	/** findlaw.user.gps.mobile: the city nearest to "lat,lng", else the city of the account holding the
	 * mobile, else "0" (全国). */
	private Object locate(Map<String, String> p) throws Exception {
		JSONObject city = null;
		String[] at = p.get("location") == null ? new String[0] : p.get("location").split(",");
		if (at.length == 2) {
			try {
				double lat = Double.parseDouble(at[0].trim());
				double lng = Double.parseDouble(at[1].trim());
				double best = Double.MAX_VALUE;
				for (JSONObject a : areas) {
					if (a.has("lat") && a.getInt("grade") == 1) {
						double d = Math.pow(a.getDouble("lat") - lat, 2) + Math.pow(a.getDouble("lng") - lng, 2);
						if (d < best) {
							best = d;
							city = a;
						}
					}
				}
			} catch (NumberFormatException e) {
				city = null;
			}
		}
		if (city == null && p.get("mobile") != null) {
			for (JSONObject account : server.accounts.clouds) {
				if (p.get("mobile").equals(account.optString("mobile"))) {
					String name = account.optString("area").replaceAll("[市省]$", "");
					for (JSONObject a : areas) {
						if (a.getInt("grade") == 1 && name.equals(a.optString("city"))) {
							city = a;
						}
					}
				}
			}
		}
		if (city == null) {
			return new JSONObject().put("areacode", "0").put("city", "全国");
		}
		return new JSONObject().put("areacode", city.getString("id")).put("city", city.optString("city"));
	}
}
