/* Part of the server stand-in (see StubServer): the siteUrl actions (/?a=..&m=..&g=Api) of the LS site: the lawyer's
 * profile, bookings and appeals, auctions and bids (with the pay password), coins, service items with their areas
 * and skills, and the ask subscriptions, alerts and dialogues, kept in memory. The caller is the account holding
 * the request's lscn (or findlaw) token (see Accounts). */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Lscn {

	/** Per lawyer (by account uid): coins, payPass (absent = none), bookings (each with order and appeal),
	 * specials (service items), subscriptions (ask areas and skills). */
	public final Map<String, JSONObject> lawyers = new LinkedHashMap<String, JSONObject>();
	/** Auctions: qid, client fields, coinNum, endTime; winner and auctionTime once won. */
	public final List<JSONObject> auctions = new ArrayList<JSONObject>();
	/** Asked questions: qid, uid (asker), content, areacode, sid2, createTime, dialogue, unread (per lawyer uid). */
	public final List<JSONObject> questions = new ArrayList<JSONObject>();
	private JSONArray appealReasons;
	private JSONObject specialCitys;
	private JSONObject specialList;
	private StubServer server;
	private int nextId;

	/** Loads the seed data anew and registers this area's methods. */
	void install(StubServer server) throws IOException {
		this.server = server;
		try {
			load(StubServer.seed("lscn.json"));
		} catch (JSONException e) {
			throw new IOException("lscn.json: " + e.getMessage());
		}
	}

	private void load(JSONObject seed) throws JSONException {
		long now = StubServer.seconds();
		nextId = 10000;
		lawyers.clear();
		auctions.clear();
		questions.clear();
		appealReasons = seed.getJSONArray("appealReasons");
		specialCitys = seed.getJSONObject("specialCitys");
		specialList = seed.getJSONObject("specialList");
		JSONObject ls = seed.getJSONObject("lawyers");
		for (Iterator<String> it = ls.keys(); it.hasNext();) {
			String uid = it.next();
			JSONObject l = ls.getJSONObject(uid);
			for (JSONObject b : StubServer.list(l.getJSONArray("bookings"))) {
				b.put("lawyerId", uid).put("inputTime", String.valueOf(now - b.getLong("ago")));
				b.getJSONObject("order").put("spendTime", b.getString("inputTime"));
				JSONObject appeal = b.optJSONObject("appeal");
				if (appeal != null) {
					appeal.put("inputTime", String.valueOf(now - appeal.getLong("ago")));
				}
			}
			lawyers.put(uid, l);
		}
		for (JSONObject a : StubServer.list(seed.getJSONArray("auctions"))) {
			a.put("endTime", String.valueOf(now + a.getLong("endIn")));
			if (a.has("wonAgo")) {
				a.put("auctionTime", String.valueOf(now - a.getLong("wonAgo")));
			}
			auctions.add(a);
		}
		for (JSONObject q : StubServer.list(seed.getJSONArray("questions"))) {
			q.put("createTime", String.valueOf(now - q.getLong("ago")));
			for (JSONObject d : StubServer.list(q.getJSONArray("dialogue"))) {
				d.put("id", String.valueOf(nextId++)).put("createTime", String.valueOf(now - d.getLong("ago")))
						.put("voiceType", "0");
				d.remove("ago");
			}
			questions.add(q);
		}
		site("app", "lawyerInfo", this::lawyerInfo);
		site("app", "bookingUnreadNum", p -> String.valueOf(unreadBookings(lawyer(p))));
		site("app", "newBookingInfo", p -> todayStats(lawyer(p)));
		site("app", "bookingList", this::bookingList);
		site("app", "bookingDetail", this::bookingDetail);
		site("Applawyer", "getAppealReasonList", p -> {
			lawyer(p);
			return new JSONArray(appealReasons.toString());
		});
		site("Applawyer", "sendAppeal", this::sendAppeal);
		site("app", "auctionList", this::auctionList);
		site("app", "myAuction", this::myAuction);
		site("app", "auctionDetail", this::auctionDetail);
		site("app", "myAuctionDetail", this::myAuctionDetail);
		site("app", "checkPayPass", p -> lawyer(p).has("payPass") ? "1" : "0");
		site("app", "authPayPass", p -> lawyer(p).optString("payPass").equals(p.get("pass")) ? "1" : "0");
		site("app", "auctionDo", this::auctionDo);
		site("app", "getMyCoin", p -> String.valueOf(lawyer(p).getInt("coins")));
		site("app", "getMySpecials", this::mySpecials);
		site("app", "specialSwitch", this::specialSwitch);
		site("app", "getSpecialCitys", p -> {
			lawyer(p);
			return new JSONObject(specialCitys.toString());
		});
		site("app", "getSpecialList", p -> {
			lawyer(p);
			return new JSONObject(specialList.toString());
		});
		site("app", "newSpecial", this::newSpecial);
		site("Applawyer", "getUnreadNum", this::unreadNum);
		site("Applawyer", "setUnreadNum", this::setUnreadNum);
		site("Applawyer", "getMyBookingList", p -> new JSONArray(lawyer(p).getJSONArray("subscriptions").toString()));
		site("Applawyer", "bookQuestionByAreacode", p -> subscribe(p, "areacode", "areacode"));
		site("Applawyer", "bookQuestionBySid", p -> subscribe(p, "sid", "sid2"));
		site("Applawyer", "deleteBooking", this::unsubscribe);
		site("Applawyer", "getMyBookingAlert", p -> alerts(p, false));
		site("Applawyer", "getMyReplayAlert", p -> alerts(p, true));
		site("Applawyer", "getDialogue", this::dialogue);
		site("Applawyer", "replyQeustion", this::reply);
	}

	/** Registers an action of a module; a request naming another module is unknown to the site. */
	private void site(String module, String action, StubServer.Method method) {
		server.siteActions.put(action, p -> {
			if (!module.equals(p.get("m"))) {
				throw new StubServer.Refusal(404, "unknown action " + action + " in module " + p.get("m"));
			}
			return method.call(p);
		});
	}

	/** The LS data of the caller (by its token); a caller without LS data has no LS service. */
	public JSONObject lawyer(Map<String, String> p) throws StubServer.Refusal {
		JSONObject l = lawyers.get(server.accounts.caller(p).optString("uid"));
		if (l == null) {
			throw new StubServer.Refusal(1, "您还没有开通好律师在线服务");
		}
		return l;
	}

	private String uid(Map<String, String> p) throws StubServer.Refusal {
		return server.accounts.caller(p).optString("uid");
	}

	private Object lawyerInfo(Map<String, String> p) throws Exception {
		lawyer(p);
		JSONObject a = server.accounts.caller(p);
		return new JSONObject().put("name", a.optString("realname")).put("lawyerRoom", a.optString("lawroom"))
				.put("photo", a.optString("photo"));
	}

	public static int unreadBookings(JSONObject lawyer) throws JSONException {
		int n = 0;
		for (JSONObject b : StubServer.list(lawyer.getJSONArray("bookings"))) {
			n += "0".equals(b.optString("isread")) ? 1 : 0;
		}
		return n;
	}

	/** newBookingInfo: the bookings made since midnight and the coins they cost. */
	public static JSONObject todayStats(JSONObject lawyer) throws JSONException {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		long midnight = c.getTimeInMillis() / 1000;
		int clients = 0;
		int coins = 0;
		for (JSONObject b : StubServer.list(lawyer.getJSONArray("bookings"))) {
			if (b.getLong("inputTime") >= midnight) {
				clients++;
				coins += b.getInt("coinNum");
			}
		}
		return new JSONObject().put("newClients", String.valueOf(clients)).put("consumeCoins", String.valueOf(coins));
	}

	private Object bookingList(Map<String, String> p) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject b : StubServer.list(lawyer(p).getJSONArray("bookings"))) {
			JSONObject row = new JSONObject();
			for (String k : new String[] {"qid", "lawyerId", "mobile", "name", "caseArea", "special", "isread", "inputTime",
					"content", "amount", "coinNum"}) {
				row.put(k, b.get(k));
			}
			JSONObject appeal = b.optJSONObject("appeal");
			row.put("appeal", appeal == null ? JSONObject.NULL : new JSONObject().put("id", appeal.get("id"))
					.put("status", appeal.get("status")).put("result", appeal.get("result"))
					.put("inputTime", appeal.get("inputTime")));
			rows.add(row);
		}
		rows.sort((x, y) -> Long.compare(y.optLong("inputTime"), x.optLong("inputTime")));
		return new JSONObject().put("list", page(rows, p));
	}

	private JSONObject booking(Map<String, String> p, String key) throws Exception {
		for (JSONObject b : StubServer.list(lawyer(p).getJSONArray("bookings"))) {
			if (b.getString("qid").equals(p.get(key))) {
				return b;
			}
		}
		throw new StubServer.Refusal(1, "预约信息不存在");
	}

	/** bookingDetail: the client's booking and its order; reading it marks it read. */
	private Object bookingDetail(Map<String, String> p) throws Exception {
		JSONObject b = booking(p, "qid");
		b.put("isread", "1");
		JSONObject book = new JSONObject();
		for (String k : new String[] {"name", "mobile", "special", "caseArea", "content", "amount"}) {
			book.put(k, b.get(k));
		}
		return new JSONObject().put("book_detail", book).put("order_detail", new JSONObject(b.getJSONObject("order").toString()));
	}

	/** sendAppeal: one appeal per booking, with a description; it is then on the booking, being handled. */
	private Object sendAppeal(Map<String, String> p) throws Exception {
		JSONObject b = booking(p, "sid");
		if (b.has("appeal")) {
			return new StubServer.Answer("FAIL", "该预约已经申诉过了");
		}
		if (p.get("other") == null || p.get("other").trim().isEmpty()) {
			return new StubServer.Answer("FAIL", "请填写申诉的简要描述");
		}
		JSONObject appeal = new JSONObject().put("id", String.valueOf(nextId++)).put("status", "0").put("result", "0")
				.put("inputTime", StubServer.now()).put("reasons", p.getOrDefault("reasons", ""))
				.put("other", p.get("other"));
		b.put("appeal", appeal);
		return new JSONObject().put("id", appeal.get("id")).put("inputTime", appeal.get("inputTime"));
	}

	private static boolean live(JSONObject a) throws JSONException {
		return !a.has("winner") && a.getLong("endTime") > StubServer.seconds();
	}

	/** auctionList: the auctions still open, ending first on top, with the server's clock. */
	private Object auctionList(Map<String, String> p) throws Exception {
		lawyer(p);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : auctions) {
			if (live(a)) {
				rows.add(new JSONObject().put("qid", a.get("qid")).put("name", a.get("name")).put("caseArea", a.get("caseArea"))
						.put("special", a.get("special")).put("amount", a.get("amount")).put("endTime", a.get("endTime"))
						.put("serverTime", StubServer.now()));
			}
		}
		rows.sort((x, y) -> Long.compare(x.optLong("endTime"), y.optLong("endTime")));
		return new JSONObject().put("list", page(rows, p));
	}

	/** myAuction: the auctions the caller won, latest first. */
	private Object myAuction(Map<String, String> p) throws Exception {
		String uid = uid(p);
		lawyer(p);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : auctions) {
			if (uid.equals(a.optString("winner"))) {
				rows.add(new JSONObject().put("cid", a.get("qid")).put("name", a.get("name")).put("caseArea", a.get("caseArea"))
						.put("special", a.get("special")).put("caseComment", a.get("caseComment")).put("amount", a.get("amount"))
						.put("coinNum", a.get("coinNum")).put("auctionTime", a.get("auctionTime")));
			}
		}
		rows.sort((x, y) -> Long.compare(y.optLong("auctionTime"), x.optLong("auctionTime")));
		return new JSONObject().put("list", page(rows, p));
	}

	private JSONObject auction(String qid) throws StubServer.Refusal {
		JSONObject a = StubServer.find(auctions, "qid", qid);
		if (a == null) {
			throw new StubServer.Refusal(1, "竞拍信息不存在");
		}
		return a;
	}

	/** auctionDetail: an open auction without the client's mobile. */
	private Object auctionDetail(Map<String, String> p) throws Exception {
		lawyer(p);
		JSONObject a = auction(p.get("qid"));
		JSONObject d = new JSONObject();
		for (String k : new String[] {"name", "caseArea", "amount", "caseComment", "remark", "coinNum", "special", "endTime"}) {
			d.put(k, a.get(k));
		}
		return d.put("serverTime", StubServer.now());
	}

	/** myAuctionDetail: a won auction, found by its qid (the cid of myAuction), with the client's mobile. */
	private Object myAuctionDetail(Map<String, String> p) throws Exception {
		String uid = uid(p);
		lawyer(p);
		JSONObject a = auction(p.get("cid"));
		if (!uid.equals(a.optString("winner"))) {
			throw new StubServer.Refusal(1, "您没有拍下该案源");
		}
		JSONObject d = new JSONObject();
		for (String k : new String[] {"name", "mobile", "caseArea", "amount", "caseComment", "remark", "coinNum", "special",
				"auctionTime"}) {
			d.put(k, a.get(k));
		}
		return new JSONObject().put("auction_detail", d);
	}

	/** auctionDo: a bid on an open auction; with a pay password set it must come along and match. The
	 * auction's coins are taken and the auction is the caller's. */
	private Object auctionDo(Map<String, String> p) throws Exception {
		JSONObject l = lawyer(p);
		String uid = uid(p);
		JSONObject a = auction(p.get("qid"));
		if (!live(a)) {
			throw new StubServer.Refusal(1, "该竞拍已结束");
		}
		if (l.has("payPass")) {
			if (p.get("pass") == null || p.get("pass").isEmpty()) {
				return "need_pass";
			}
			if (!l.getString("payPass").equals(p.get("pass"))) {
				return "err_pass";
			}
		}
		int cost = a.getInt("coinNum");
		if (l.getInt("coins") < cost) {
			throw new StubServer.Refusal(1, "金币不足，请先充值");
		}
		l.put("coins", l.getInt("coins") - cost);
		a.put("winner", uid).put("auctionTime", StubServer.now());
		return "SUCC";
	}

	private String cityName(String areacode) throws JSONException {
		for (Iterator<String> it = specialCitys.keys(); it.hasNext();) {
			JSONObject prov = specialCitys.getJSONObject(it.next());
			JSONObject citys = prov.getJSONObject("citys");
			for (Iterator<String> ci = citys.keys(); ci.hasNext();) {
				JSONArray c = citys.getJSONArray(ci.next());
				if (c.getString(0).equals(areacode)) {
					return prov.getJSONObject("province").getString("name") + "-" + c.getString(2);
				}
			}
		}
		return null;
	}

	private JSONObject special(String id) throws JSONException {
		for (Iterator<String> it = specialList.keys(); it.hasNext();) {
			JSONObject s = specialList.getJSONObject(it.next());
			if (s.getString("id").equals(id)) {
				return s;
			}
		}
		return null;
	}

	private Object mySpecials(Map<String, String> p) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject s : StubServer.list(lawyer(p).getJSONArray("specials"))) {
			out.put(new JSONObject().put("id", s.get("id"))
					.put("special", new JSONObject().put("id", s.get("special")).put("name", special(s.getString("special")).getString("name")))
					.put("city", cityName(s.getString("areacode"))).put("status", s.get("status")).put("amount", s.get("amount")));
		}
		return out;
	}

	/** specialSwitch: an item open (1) or closed (2) is switched on or off and keeps that state; one under
	 * review (0) or blocked (3) can't be switched. */
	private Object specialSwitch(Map<String, String> p) throws Exception {
		for (JSONObject s : StubServer.list(lawyer(p).getJSONArray("specials"))) {
			if (s.getString("id").equals(p.get("id"))) {
				String status = s.getString("status");
				if (!"1".equals(status) && !"2".equals(status)) {
					return new StubServer.Answer("FAIL", "0".equals(status) ? "服务项目正在审核中" : "服务项目已被屏蔽");
				}
				if (!"on".equals(p.get("switch")) && !"off".equals(p.get("switch"))) {
					throw new StubServer.Refusal(2, "参数错误");
				}
				s.put("status", "on".equals(p.get("switch")) ? "1" : "2");
				return "SUCC";
			}
		}
		return new StubServer.Answer("FAIL", "服务项目不存在");
	}

	/** newSpecial: a service item for a known city and skill (with sub-skills of that skill), once per city and
	 * skill; it waits for review (status 0). */
	private Object newSpecial(Map<String, String> p) throws Exception {
		JSONObject l = lawyer(p);
		String areacode = p.get("areacode");
		JSONObject skill = special(p.get("special"));
		if (cityName(areacode) == null || skill == null) {
			return new StubServer.Answer("FAIL", "服务地区或服务专长不存在");
		}
		String subs = p.getOrDefault("specialsub", "");
		if (subs == null) {
			subs = "";
		}
		for (String sub : subs.split(",")) {
			if (!sub.isEmpty() && !skill.getJSONArray("special_sub").toString().contains("[\"" + sub + "\",")) {
				return new StubServer.Answer("FAIL", "服务类型不属于该专长");
			}
		}
		for (JSONObject s : StubServer.list(l.getJSONArray("specials"))) {
			if (s.getString("areacode").equals(areacode) && s.getString("special").equals(skill.getString("id"))) {
				return new StubServer.Answer("FAIL", "该服务项目已经存在");
			}
		}
		l.getJSONArray("specials").put(new JSONObject().put("id", String.valueOf(nextId++)).put("special", skill.getString("id"))
				.put("specialsub", subs).put("areacode", areacode).put("status", "0").put("amount", "5"));
		return "SUCC";
	}

	private static boolean replied(JSONObject q, String uid) throws JSONException {
		for (JSONObject d : StubServer.list(q.getJSONArray("dialogue"))) {
			if (uid.equals(d.getString("fromUid"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean subscribed(JSONObject lawyer, JSONObject q) throws JSONException {
		for (JSONObject s : StubServer.list(lawyer.getJSONArray("subscriptions"))) {
			if (q.getString("areacode").equals(s.optString("areacode")) || q.getString("sid2").equals(s.optString("sid2"))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject question(String qid) throws StubServer.Refusal {
		JSONObject q = StubServer.find(questions, "qid", qid);
		if (q == null) {
			throw new StubServer.Refusal(1, "咨询不存在");
		}
		return q;
	}

	/** getMyBookingAlert (the subscribed questions not yet answered) and getMyReplayAlert (those answered),
	 * latest first, with the unread total of the tab. */
	private Object alerts(Map<String, String> p, boolean answered) throws Exception {
		JSONObject l = lawyer(p);
		String uid = uid(p);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int unread = 0;
		for (JSONObject q : questions) {
			if (answered ? replied(q, uid) : (!replied(q, uid) && subscribed(l, q))) {
				List<JSONObject> ds = StubServer.list(q.getJSONArray("dialogue"));
				String last = ds.isEmpty() ? q.getString("createTime") : ds.get(ds.size() - 1).getString("createTime");
				rows.add(new JSONObject().put("id", q.get("qid")).put("toUid", uid).put("fromUid", q.get("uid")).put("qid", q.get("qid"))
						.put("alert", ds.isEmpty() ? q.get("content") : ds.get(ds.size() - 1).get("voice"))
						.put("areaInfo", q.get("areaInfo")).put("sidInfo", q.get("sidInfo")).put("lastTime", last));
				unread += q.getJSONObject("unread").optInt(uid);
			}
		}
		rows.sort((x, y) -> Long.compare(y.optLong("lastTime"), x.optLong("lastTime")));
		return new JSONObject().put("unreadnum", String.valueOf(unread)).put("alertList", page(rows, p));
	}

	/** getUnreadNum: the caller's unread messages under the xpath, per question. */
	private Object unreadNum(Map<String, String> p) throws Exception {
		lawyer(p);
		String uid = uid(p);
		JSONArray children = new JSONArray();
		int total = 0;
		for (JSONObject q : questions) {
			int n = q.getJSONObject("unread").optInt(uid);
			if (n > 0) {
				children.put(new JSONObject().put("name", q.get("qid")).put("num", n));
				total += n;
			}
		}
		return new JSONObject().put("name", "qid").put("num", total).put("children", children);
	}

	/** setUnreadNum: xpath /lscn/dialogue/qid/<qid>/fromuid/<uid> sets the caller's unread count of a question. */
	private Object setUnreadNum(Map<String, String> p) throws Exception {
		lawyer(p);
		String[] parts = p.getOrDefault("xpath", "").split("/");
		if (parts.length != 7 || !"qid".equals(parts[3]) || !"fromuid".equals(parts[5])) {
			throw new StubServer.Refusal(2, "xpath 错误");
		}
		JSONObject q = question(parts[4]);
		q.getJSONObject("unread").put(uid(p), StubServer.toInt(p.get("num"), 0));
		return "SUCC";
	}

	/** bookQuestionByAreacode / bookQuestionBySid: subscribes the caller to an area or a skill; answers the id. */
	private Object subscribe(Map<String, String> p, String keyword, String key) throws Exception {
		JSONObject l = lawyer(p);
		String value = p.get(key);
		if (value == null || value.isEmpty()) {
			throw new StubServer.Refusal(2, "参数错误");
		}
		JSONArray subs = l.getJSONArray("subscriptions");
		for (JSONObject s : StubServer.list(subs)) {
			if (value.equals(s.optString(key))) {
				return s.optString("id", value);
			}
		}
		JSONObject s = new JSONObject().put("id", String.valueOf(nextId++)).put("keyword", keyword).put(key, value);
		if ("sid".equals(keyword)) {
			s.put("sid1", p.getOrDefault("sid1", ""));
		}
		subs.put(s);
		return s.getString("id");
	}

	/** deleteBooking: drops the subscription to the skill sid2 or the area areacode. */
	private Object unsubscribe(Map<String, String> p) throws Exception {
		JSONObject l = lawyer(p);
		String key = p.containsKey("sid2") ? "sid2" : "areacode";
		JSONArray subs = l.getJSONArray("subscriptions");
		for (int i = 0; i < subs.length(); i++) {
			if (subs.getJSONObject(i).optString(key).equals(p.get(key))) {
				subs.remove(i);
				return "SUCC";
			}
		}
		return new StubServer.Answer("FAIL", "没有该订阅");
	}

	/** getDialogue: the question and its messages between its asker (toUid) and the lawyers. */
	private Object dialogue(Map<String, String> p) throws Exception {
		lawyer(p);
		JSONObject q = question(p.get("qid"));
		if (!q.getString("uid").equals(p.get("toUid"))) {
			throw new StubServer.Refusal(1, "咨询用户不符");
		}
		return new JSONObject()
				.put("qustion", new JSONObject().put("id", q.get("qid")).put("uid", q.get("uid")).put("content", q.get("content"))
						.put("createTime", q.get("createTime")))
				.put("dialogue", new JSONArray(q.getJSONArray("dialogue").toString()));
	}

	/** replyQeustion: the caller's reply to the asker; answers its id. The question is then among the answered. */
	private Object reply(Map<String, String> p) throws Exception {
		lawyer(p);
		JSONObject q = question(p.get("qid"));
		if (!q.getString("uid").equals(p.get("toUid"))) {
			throw new StubServer.Refusal(1, "咨询用户不符");
		}
		if (p.get("voice") == null || p.get("voice").trim().isEmpty()) {
			throw new StubServer.Refusal(2, "回复内容不能为空");
		}
		String id = String.valueOf(nextId++);
		q.getJSONArray("dialogue").put(new JSONObject().put("id", id).put("fromUid", uid(p)).put("voice", p.get("voice"))
				.put("createTime", StubServer.now()).put("voiceType", p.getOrDefault("voiceType", "0")));
		return id;
	}

	/** The page "page" (1-based) of "pageSize" rows (10 by default), the paging keys of the site. */
	private static JSONArray page(List<JSONObject> rows, Map<String, String> p) {
		return StubServer.page(rows, p, "page", 10);
	}
}
