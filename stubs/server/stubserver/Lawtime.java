/* Part of the server stand-in (see StubServer): the lawtime.* methods: lawtime consults, answers and follow-ups, kept in memory. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Lawtime {

	/** Most replies (the answer and the replies to follow-ups) one lawyer may give to one consult. */
	public static final int MAX_REPLIES = 4;

	/** Consult skills: groups (grade "1") and their children (grade "2", sid1 = the group's sid). */
	public final List<JSONObject> skills = new ArrayList<JSONObject>();
	/** Areas: provinces (grade 0) and cities (grade 1, with lat/lng); a consult's areacode is a city id. */
	public final List<JSONObject> areas = new ArrayList<JSONObject>();
	/** The askers (lawtime users): id, username, userid, mobil, province, city. */
	public final List<JSONObject> clients = new ArrayList<JSONObject>();
	/** Public consults: qid, uid (asker), areacode, sid2 (child skill), title, content, asktime, recommend,
	 * answers [{aid, uid (lawyer's lawtime uid), answertime, content, askadd [{id, parentid, uid, createtime, addcontent}]}]. */
	public final List<JSONObject> publics = new ArrayList<JSONObject>();
	/** One-to-one consults: qid, leoid (asker), lawyer (lawtime uid), areacode, sid2, title, content, date1,
	 * rep {id, uid, onlineregdate, repcon ("" until answered)}, adds [{id, parentid, uid, createtime, addcontent}]. */
	public final List<JSONObject> p2ps = new ArrayList<JSONObject>();
	private StubServer server;
	private int issued;

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
		this.server = server;
		JSONObject seed = StubServer.seed("lawtime.json");
		StubServer.load(seed, "skills", skills);
		StubServer.load(seed, "areas", areas);
		StubServer.load(seed, "clients", clients);
		StubServer.load(seed, "publics", publics);
		StubServer.load(seed, "p2ps", p2ps);
		server.apiMethods.put("lawtime.user.consult.public.search.list", this::searchPublic);
		server.apiMethods.put("lawtime.user.consult.public.myresolve.list", this::myResolved);
		server.apiMethods.put("lawtime.user.consult.public.addask.list", this::publicAddAsks);
		server.apiMethods.put("lawtime.user.consult.recommend.list", this::recommended);
		server.apiMethods.put("lawtime.user.consult.public.talkingList.qid", this::publicThread);
		server.apiMethods.put("lawtime.user.consult.public.reply", this::publicReply);
		server.apiMethods.put("lawtime.user.consult.public.addask.reply", this::publicAddAskReply);
		server.apiMethods.put("lawtime.user.consult.p2p.list", this::p2pList);
		server.apiMethods.put("lawtime.user.consult.p2p.addask.list", this::p2pAddAsks);
		server.apiMethods.put("lawtime.user.consult.p2p.talkingList.qid", this::p2pThread);
		server.apiMethods.put("lawtime.user.consult.p2p.reply", this::p2pReply);
		server.apiMethods.put("lawtime.user.consult.p2p.addask.reply", this::p2pAddAskReply);
		server.apiMethods.put("lawtime.leouser.userinfo", this::clientInfo);
		server.apiMethods.put("lawtime.resource.consult.sort.list", p -> new JSONArray(skills));
		server.apiMethods.put("lawtime.resource.all.area.list", this::areaList);
		server.apiMethods.put("lawtime.user.gps.mobile", this::locate);
	}

	/** The lawtime account calling, by its authtoken (lawtime tokens are never refreshed, so no code 3). */
	private JSONObject lawyer(Map<String, String> p) throws StubServer.Refusal {
		JSONObject a = server.accounts.byToken(p.get("authtoken"));
		if (a == null || !server.accounts.lawtimes.contains(a)) {
			throw new StubServer.Refusal(1, "请先登录法律快车帐号");
		}
		return a;
	}

	/** An account whose bound cloud account is under lawtime audit may not reply. */
	private void checkAudit(JSONObject lawyer) throws StubServer.Refusal {
		JSONObject cloud = server.accounts.cloudOf(lawyer);
		JSONObject audit = cloud == null ? null : cloud.optJSONObject("audit");
		if (audit != null && !"1".equals(audit.optString("lawtime"))) {
			throw new StubServer.Refusal(1, "审核中的账号不能解答咨询");
		}
	}

	/** One page (pageNum from 1, pageSize rows, 30 by default) of the rows. */
	private static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
		return StubServer.page(rows, p, "pageNum", 30);
	}

	/** A consult's list row: place and skill names come from its areacode and sid2. */
	private JSONObject row(JSONObject q, String asker, String time) throws Exception {
		JSONObject city = StubServer.find(areas, "id", q.optString("areacode"));
		JSONObject skill = StubServer.find(skills, "sid", q.optString("sid2"));
		String province = city == null ? "" : city.getString("province");
		String cityName = city == null ? "" : city.getString("city");
		return new JSONObject().put("qid", q.getString("qid")).put("uid", asker).put("leoid", asker)
				.put("province", province).put("city", cityName)
				.put("addr", province.equals(cityName) ? cityName : province + " " + cityName)
				.put("sort", skill == null ? "" : skill.getString("sort2"))
				.put("sort1", skill == null ? "" : skill.getString("sort1"))
				.put("sort2", skill == null ? "" : skill.getString("sort2"))
				.put("title", q.getString("title")).put("asktime", time);
	}

	private static JSONObject answerOf(JSONObject q, String lawyerUid) throws Exception {
		return StubServer.find(StubServer.list(q.getJSONArray("answers")), "uid", lawyerUid);
	}

	private JSONObject publicConsult(String qid) throws StubServer.Refusal {
		JSONObject q = StubServer.find(publics, "qid", qid);
		if (q == null) {
			throw new StubServer.Refusal(1, "咨询不存在");
		}
		return q;
	}

	/** public.search.list: consults the caller has not answered, in the chosen child skills (sid2, comma-joined,
	 * "" = all) and city (areacode, "0" = all), newest first. */
	private Object searchPublic(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		String sids = p.get("sid2") == null ? "" : p.get("sid2").trim();
		List<String> wanted = sids.isEmpty() || "null".equals(sids) ? null : Arrays.asList(sids.split(","));
		String area = p.get("areacode");
		boolean allAreas = area == null || area.isEmpty() || "0".equals(area) || "null".equals(area);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : publics) {
			if (answerOf(q, me) == null && (wanted == null || wanted.contains(q.optString("sid2")))
					&& (allAreas || area.equals(q.optString("areacode")))) {
				rows.add(row(q, q.getString("uid"), q.getString("asktime")));
			}
		}
		StubServer.newestFirst(rows, "asktime");
		return page(rows, p);
	}

	/** public.myresolve.list: the consults the caller answered, latest answer first. */
	private Object myResolved(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : publics) {
			JSONObject a = answerOf(q, me);
			if (a != null) {
				rows.add(row(q, q.getString("uid"), q.getString("asktime")).put("_order", a.getString("answertime")));
			}
		}
		StubServer.newestFirst(rows, "_order");
		for (JSONObject r : rows) {
			r.remove("_order");
		}
		return page(rows, p);
	}

	/** recommend.list: recommended consults, ansflag 0 the ones the caller has not answered, 1 the answered. */
	private Object recommended(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		boolean answered = "1".equals(p.get("ansflag"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : publics) {
			if (q.optBoolean("recommend") && (answerOf(q, me) != null) == answered) {
				rows.add(row(q, q.getString("uid"), q.getString("asktime")));
			}
		}
		StubServer.newestFirst(rows, "asktime");
		return page(rows, p);
	}

	/** public.addask.list: the askers' follow-ups to the caller's answers, newest first. */
	private Object publicAddAsks(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : publics) {
			JSONObject a = answerOf(q, me);
			if (a == null) {
				continue;
			}
			for (JSONObject add : StubServer.list(a.getJSONArray("askadd"))) {
				if (!me.equals(add.getString("uid"))) {
					JSONObject r = row(q, add.getString("uid"), add.getString("createtime"));
					rows.add(new JSONObject().put("qid", r.get("qid")).put("uid", r.get("uid"))
							.put("province", r.get("province")).put("city", r.get("city")).put("addr", r.get("addr"))
							.put("addcontent", add.getString("addcontent")).put("createtime", add.getString("createtime")));
				}
			}
		}
		StubServer.newestFirst(rows, "createtime");
		return page(rows, p);
	}

	/** public.talkingList.qid: the question, the caller's answer and the follow-ups on it. */
	private Object publicThread(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		JSONObject q = publicConsult(p.get("qid"));
		JSONObject out = new JSONObject().put("question", new JSONObject().put("uid", q.getString("uid"))
				.put("asktime", q.getString("asktime")).put("content", q.getString("content")));
		JSONObject a = answerOf(q, me);
		if (a != null) {
			out.put("answer", new JSONObject().put("aid", a.getString("aid")).put("uid", me)
					.put("answertime", a.getString("answertime")).put("content", a.getString("content")));
			JSONArray adds = a.getJSONArray("askadd");
			out.put("askadd", adds.length() == 0 ? JSONObject.NULL : new JSONArray(adds.toString()));
		}
		return out;
	}

	/** The rules of replying to a thread: the 4-reply limit, then no two replies in a row. */
	private static void checkTurn(int own, boolean lastIsOwn) throws StubServer.Refusal {
		if (own >= MAX_REPLIES) {
			throw new StubServer.Refusal(1, "最多只有" + MAX_REPLIES + "次回复该咨询的机会");
		}
		if (lastIsOwn) {
			throw new StubServer.Refusal(1, "当事人对解答暂无疑问，不可连续回答");
		}
	}

	private static String text(Map<String, String> p, String key) throws StubServer.Refusal {
		String s = p.get(key);
		if (s == null || s.trim().isEmpty()) {
			throw new StubServer.Refusal(1, "请填写要发送的内容！");
		}
		return s;
	}

	/** public.reply: the caller's first answer to a consult. */
	private Object publicReply(Map<String, String> p) throws Exception {
		JSONObject lawyer = lawyer(p);
		String me = lawyer.getString("uid");
		JSONObject q = publicConsult(p.get("qid"));
		checkAudit(lawyer);
		String content = text(p, "content");
		checkTurn(0, answerOf(q, me) != null);
		q.getJSONArray("answers").put(new JSONObject().put("aid", "a" + q.getString("qid") + "-" + me)
				.put("uid", me).put("answertime", StubServer.now()).put("content", content).put("askadd", new JSONArray()));
		return "";
	}

	/** public.addask.reply: the caller's reply to a follow-up on its answer aid (pid: the follow-up chain). */
	private Object publicAddAskReply(Map<String, String> p) throws Exception {
		JSONObject lawyer = lawyer(p);
		String me = lawyer.getString("uid");
		JSONObject q = publicConsult(p.get("qid"));
		JSONObject a = answerOf(q, me);
		if (a == null || !a.getString("aid").equals(p.get("aid"))) {
			throw new StubServer.Refusal(1, "解答不存在");
		}
		return replyToFollowUp(p, lawyer, q, a.getJSONArray("askadd"), "f");
	}

	/** The caller's reply (addcontent) to the last follow-up (of the chain pid) among a consult's follow-ups,
	 * under a new id with the given prefix; the answer counts as the caller's first reply. */
	private Object replyToFollowUp(Map<String, String> p, JSONObject lawyer, JSONObject q, JSONArray adds, String idPrefix)
			throws Exception {
		String me = lawyer.getString("uid");
		if (adds.length() == 0 || !adds.getJSONObject(adds.length() - 1).getString("parentid").equals(p.get("pid"))) {
			throw new StubServer.Refusal(1, "追问不存在");
		}
		checkAudit(lawyer);
		String content = text(p, "addcontent");
		int own = 1;
		for (JSONObject add : StubServer.list(adds)) {
			own += me.equals(add.getString("uid")) ? 1 : 0;
		}
		checkTurn(own, me.equals(adds.getJSONObject(adds.length() - 1).getString("uid")));
		adds.put(new JSONObject().put("id", idPrefix + (++issued) + "-" + q.getString("qid")).put("parentid", p.get("pid"))
				.put("uid", me).put("createtime", StubServer.now()).put("addcontent", content));
		return "";
	}

	private JSONObject p2pConsult(String qid, String me) throws StubServer.Refusal {
		JSONObject q = StubServer.find(p2ps, "qid", qid);
		if (q == null || !me.equals(q.optString("lawyer"))) {
			throw new StubServer.Refusal(1, "咨询不存在");
		}
		return q;
	}

	private static boolean answered(JSONObject q) throws Exception {
		return !q.getJSONObject("rep").getString("repcon").isEmpty();
	}

	/** p2p.list: the one-to-one consults put to the caller, status 0 unanswered, 1 answered; newest first. */
	private Object p2pList(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		boolean wantAnswered = "1".equals(p.get("status"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : p2ps) {
			if (me.equals(q.optString("lawyer")) && answered(q) == wantAnswered) {
				rows.add(row(q, q.getString("leoid"), q.getString("date1")));
			}
		}
		StubServer.newestFirst(rows, "asktime");
		return page(rows, p);
	}

	/** p2p.addask.list: the askers' follow-ups on the caller's one-to-one consults, newest first. */
	private Object p2pAddAsks(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : p2ps) {
			if (!me.equals(q.optString("lawyer"))) {
				continue;
			}
			JSONObject asker = StubServer.find(clients, "id", q.getString("leoid"));
			for (JSONObject add : StubServer.list(q.getJSONArray("adds"))) {
				if (!me.equals(add.getString("uid"))) {
					JSONObject r = row(q, add.getString("uid"), add.getString("createtime"));
					rows.add(new JSONObject().put("id", add.getString("id")).put("qid", r.get("qid")).put("uid", r.get("uid"))
							.put("username", asker == null ? "" : asker.getString("username"))
							.put("userid", asker == null ? "" : asker.getString("userid"))
							.put("province", r.get("province")).put("city", r.get("city")).put("addr", r.get("addr"))
							.put("addcontent", add.getString("addcontent")).put("createtime", add.getString("createtime")));
				}
			}
		}
		StubServer.newestFirst(rows, "createtime");
		return page(rows, p);
	}

	/** p2p.talkingList.qid: the question (ltonline), the reply (onlineRep, repcon "" until answered) and follow-ups. */
	private Object p2pThread(Map<String, String> p) throws Exception {
		JSONObject q = p2pConsult(p.get("qid"), lawyer(p).getString("uid"));
		return new JSONObject().put("ltonline", new JSONObject().put("leoid", q.getString("leoid"))
				.put("date1", q.getString("date1")).put("content", q.getString("content")).put("areacode", q.getString("areacode")))
				.put("onlineRep", new JSONObject(q.getJSONObject("rep").toString()))
				.put("onlineAdd", new JSONArray(q.getJSONArray("adds").toString()));
	}

	private JSONObject p2pByReply(String aid, String me) throws Exception {
		for (JSONObject q : p2ps) {
			if (me.equals(q.optString("lawyer")) && q.getJSONObject("rep").getString("id").equals(aid)) {
				return q;
			}
		}
		throw new StubServer.Refusal(1, "咨询不存在");
	}

	/** p2p.reply: the first reply, to the consult whose reply id is aid, asked at askTime. */
	private Object p2pReply(Map<String, String> p) throws Exception {
		JSONObject lawyer = lawyer(p);
		String me = lawyer.getString("uid");
		JSONObject q = p2pByReply(p.get("aid"), me);
		if (!q.getString("date1").equals(p.get("askTime"))) {
			throw new StubServer.Refusal(1, "咨询已变更，请刷新后再回复");
		}
		checkAudit(lawyer);
		String content = text(p, "content");
		checkTurn(0, answered(q));
		q.getJSONObject("rep").put("uid", me).put("onlineregdate", StubServer.now()).put("repcon", content);
		return "";
	}

	/** p2p.addask.reply: a reply to the last follow-up (pid) of the consult qid whose reply id is aid. */
	private Object p2pAddAskReply(Map<String, String> p) throws Exception {
		JSONObject lawyer = lawyer(p);
		String me = lawyer.getString("uid");
		JSONObject q = p2pConsult(p.get("qid"), me);
		if (!q.getJSONObject("rep").getString("id").equals(p.get("aid")) || !answered(q)) {
			throw new StubServer.Refusal(1, "解答不存在");
		}
		return replyToFollowUp(p, lawyer, q, q.getJSONArray("adds"), "g");
	}

	/** leouser.userinfo: an asker's profile, for a lawyer who has replied to one of its consults. */
	private Object clientInfo(Map<String, String> p) throws Exception {
		String me = lawyer(p).getString("uid");
		String uid = p.get("uid");
		JSONObject client = StubServer.find(clients, "id", uid);
		boolean talked = false;
		for (JSONObject q : publics) {
			talked |= uid != null && uid.equals(q.getString("uid")) && answerOf(q, me) != null;
		}
		for (JSONObject q : p2ps) {
			talked |= uid != null && uid.equals(q.getString("leoid")) && me.equals(q.optString("lawyer")) && answered(q);
		}
		if (client == null || !talked) {
			throw new StubServer.Refusal(1, "回复咨询后才能查看用户信息!");
		}
		return new JSONObject(client.toString());
	}

	/** all.area.list: the areas up to the asked grade level (1: provinces and their cities). */
	private Object areaList(Map<String, String> p) throws Exception {
		int grade = StubServer.toInt(p.get("grade"), 1);
		JSONArray out = new JSONArray();
		for (JSONObject a : areas) {
			if (a.getInt("grade") <= grade) {
				out.put(new JSONObject().put("id", a.getString("id")).put("grade", a.getInt("grade"))
						.put("pinyin", a.getString("pinyin")).put("city", a.getString("city"))
						.put("province", a.getString("province")));
			}
		}
		return out;
	}

	/** gps.mobile: the city nearest to "lat,lng" (within about 100 km), else "0" 全国. */
	private Object locate(Map<String, String> p) throws Exception {
		JSONObject best = null;
		double bestDistance = 1.0;
		String[] at = String.valueOf(p.get("location")).split(",");
		if (at.length == 2) {
			try {
				double lat = Double.parseDouble(at[0].trim());
				double lng = Double.parseDouble(at[1].trim());
				for (JSONObject a : areas) {
					if (a.has("lat")) {
						double d = Math.hypot(a.getDouble("lat") - lat, a.getDouble("lng") - lng);
						if (d < bestDistance) {
							bestDistance = d;
							best = a;
						}
					}
				}
			} catch (NumberFormatException e) {
				best = null;
			}
		}
		return best == null ? new JSONObject().put("areacode", "0").put("city", "全国")
				: new JSONObject().put("areacode", best.getString("id")).put("city", best.getString("city"));
	}
}
