/*
 * Stand-in for the WeChat public-account platform (AppConstants.weixinUrl, mp.weixin.qq.com), which can't
 * be had here: its own HTTPS server on 127.0.0.1 with a self-signed certificate for 127.0.0.1
 * (stubs/server/weixin-https.p12, password "stubpass"). start() makes this JVM's HttpsURLConnection trust
 * that certificate and points AppConstants.weixinUrl at the server.
 * It keeps in memory the accounts of stubs/seed/weixin.json (user name, md5 password, token, fake_id, nick,
 * role, signature, area), their fans, and the messages both ways with one rising id counter, and serves
 * login (captcha asked after a failed try), message list, singlesendpage, singlesend, settingpage,
 * getcontactinfo, getnewmsgnum, logout and the images (head, QR code, message image, captcha). An unknown
 * token answers ret -3. Replies are ASCII JSON (\\uXXXX escapes), never gzipped.
 * Seed passwords: zmlaw@example.com / wx2014, kflaw@example.com / kf2015. Seed message times are "ago"
 * seconds before the load.
 */
package stubserver;

import com.renlalia.lawyerassistant.constants.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves an in-memory imitation of the public-account platform over HTTPS on a random loopback
 * port, built once per JVM by start(), which then reloads the seed and points
 * AppConstants.weixinUrl at it. Each request is parsed into one map of query and form parameters,
 * recorded in requests, and handled under the instance lock. Image paths are tried first; any
 * other path goes to a JSON handler whose failures surface as a base_resp.ret code. A token from
 * login is the only key for later calls until logout or a reset. last, count, receive and captcha
 * let callers inspect and drive that same shared state.
 */
public class Weixin {

	/** A reply code of the platform (base_resp.ret). */
	static class Ret extends Exception {
		final int code;

		Ret(int code) {
			super("ret " + code);
			this.code = code;
		}
	}

	static final char[] STORE_PASSWORD = "stubpass".toCharArray();
	/** A fan can be written to only within 48 hours of their last message. */
	static final long REPLY_WINDOW = 48 * 3600;

	private static Weixin running;

	/** Every request, in order: its path as "_call", then its query and form parameters. */
	public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	/** The accounts: username, pwd (md5 hex), token (absent when logged out), fake_id, nick_name,
	 * user_name, role, signature, area, fans (fake_id, nick_name, gender, country, province, city, signature). */
	public final List<JSONObject> accounts = new ArrayList<JSONObject>();
	/** Every message: id, from, to (fake ids), nick_name (the sender's), date_time (s), type, content, play_length. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** The user names that must give a captcha, with the current captcha text (null until one was fetched). */
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Random random = new Random();
	private long lastId;
	private int issued;
	private final HttpsServer server;

	/** Starts the server once per JVM (or reloads its seed), trusts its certificate and points the app at it. */
	public static synchronized Weixin start() throws Exception {
		if (running == null) {
			running = new Weixin();
		}
		running.reset();
		AppConstants.weixinUrl = running.base();
		return running;
	}

	private Weixin() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/weixin-https.p12")) {
			store.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, STORE_PASSWORD);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		// the client side: HTTPS connections of this JVM trust this certificate (issued for 127.0.0.1)
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	public String base() {
		return "https://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Reloads the seed: accounts, fans, messages; forgets captchas and requests. */
	public synchronized void reset() throws IOException, JSONException {
		requests.clear();
		accounts.clear();
		messages.clear();
		captchas.clear();
		lastId = 200000000L;
		long now = StubServer.seconds();
		JSONArray seeded = StubServer.seed("weixin.json").getJSONArray("accounts");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject a = seeded.getJSONObject(i);
			JSONArray ms = (JSONArray) a.remove("messages");
			accounts.add(a);
			for (int j = 0; ms != null && j < ms.length(); j++) {
				JSONObject m = ms.getJSONObject(j);
				store(m.getString("from"), m.getString("to"), m.optInt("type", 1), m.optString("content"),
						now - m.optLong("ago"));
			}
		}
	}

	/** The last request to a path (e.g. "/cgi-bin/singlesend"), or null. */
	public synchronized Map<String, String> last(String path) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (path.equals(requests.get(i).get("_call"))) {
				return requests.get(i);
			}
		}
		return null;
	}

	/** How many requests went to a path. */
	public synchronized int count(String path) {
		int n = 0;
		for (Map<String, String> r : requests) {
			if (path.equals(r.get("_call"))) {
				n++;
			}
		}
		return n;
	}

	/** A fan writes to an account now (a new follower when the fake id is unknown); returns the message. */
	public synchronized JSONObject receive(String username, String fanFakeId, String nick, String content) throws JSONException {
		JSONObject a = byName(username);
		if (fan(a, fanFakeId) == null) {
			a.getJSONArray("fans").put(new JSONObject().put("fake_id", fanFakeId).put("nick_name", nick));
		}
		return store(fanFakeId, a.getString("fake_id"), 1, content, StubServer.seconds());
	}

	/** The captcha text currently asked of a user name, or null. */
	public synchronized String captcha(String username) {
		return captchas.get(username);
	}

	public synchronized JSONObject byName(String username) throws JSONException {
		for (JSONObject a : accounts) {
			if (a.getString("username").equals(username)) {
				return a;
			}
		}
		return null;
	}

	// ---------- requests ----------

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
			params.putAll(StubServer.parseForm(new String(StubServer.readAll(exchange.getRequestBody()),
					StandardCharsets.UTF_8)));
			params.put("_call", path);
			byte[] image;
			JSONObject reply;
			synchronized (this) {
				requests.add(params);
				image = image(path, params);
				reply = image != null ? null : call(path, params);
			}
			if (image != null) {
				StubServer.send(exchange, 200, "image/png", image);
			} else if (reply == null) {
				StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
			} else {
				StubServer.send(exchange, 200, "application/json", ascii(reply.toString()));
			}
		} catch (Exception e) {
			StubServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON reply of a platform call, or null for an unknown path. */
	private JSONObject call(String path, Map<String, String> p) throws JSONException {
		JSONObject reply = new JSONObject();
		try {
			switch (path) {
			case "/cgi-bin/login":
				reply.put("redirect_url", "/cgi-bin/home?t=home/index&lang=zh_CN&token=" + login(p));
				break;
			case "/cgi-bin/message":
				messageList(caller(p), p, reply);
				break;
			case "/cgi-bin/singlesendpage":
				reply.put("page_info", new JSONObject().put("msg_items",
						new JSONObject().put("msg_item", conversation(caller(p), p.get("tofakeid")))));
				break;
			case "/cgi-bin/singlesend":
				send(caller(p), p);
				break;
			case "/cgi-bin/settingpage":
				settings(caller(p), reply);
				break;
			case "/cgi-bin/getcontactinfo":
				contact(caller(p), p, reply);
				break;
			case "/cgi-bin/getnewmsgnum":
				reply.put("newTotalMsgCount", newCount(caller(p), p));
				break;
			case "/cgi-bin/logout":
				caller(p).remove("token");
				break;
			default:
				return null;
			}
			reply.put("base_resp", new JSONObject().put("ret", 0).put("err_msg", "ok"));
		} catch (Ret r) {
			reply = new JSONObject().put("base_resp", new JSONObject().put("ret", r.code).put("err_msg", "fail"));
		}
		return reply;
	}

	/** -21 no such account; -8 captcha missing, -27 wrong, once a try failed; -23 wrong password. */
	private String login(Map<String, String> p) throws Ret, JSONException {
		String username = p.get("username");
		JSONObject a = username == null ? null : byName(username);
		if (a == null) {
			throw new Ret(-21);
		}
		if (captchas.containsKey(username)) {
			String code = p.get("imgcode");
			if (code == null || code.isEmpty() || "null".equals(code)) {
				throw new Ret(-8);
			}
			if (!code.equalsIgnoreCase(String.valueOf(captchas.get(username)))) {
				throw new Ret(-27);
			}
		}
		if (!a.getString("pwd").equals(p.get("pwd"))) {
			// from now on this user name must give a captcha (its text comes with the next captcha image)
			captchas.put(username, captchas.get(username));
			throw new Ret(-23);
		}
		captchas.remove(username);
		String token = String.valueOf(1000000000L + (++issued) * 7919L + random.nextInt(7919));
		a.put("token", token);
		return token;
	}

	/** The account holding the request's token; -3 (expired) for any other token. */
	private JSONObject caller(Map<String, String> p) throws Ret, JSONException {
		String token = p.get("token");
		for (JSONObject a : accounts) {
			if (token != null && token.equals(a.optString("token", null))) {
				return a;
			}
		}
		throw new Ret(-3);
	}

	/** Messages received in the last `day` days, newest first, at most `count`; and the account's fake_id. */
	private void messageList(JSONObject a, Map<String, String> p, JSONObject reply) throws JSONException {
		int count = StubServer.toInt(p.get("count"), 20);
		long since = StubServer.seconds() - StubServer.toInt(p.get("day"), 7) * 86400L;
		JSONArray items = new JSONArray();
		for (int i = messages.size() - 1; i >= 0 && items.length() < count; i--) {
			JSONObject m = messages.get(i);
			if (m.getString("to").equals(a.getString("fake_id")) && m.getLong("date_time") >= since) {
				items.put(shown(m));
			}
		}
		reply.put("msg_items", new JSONObject().put("msg_item", items));
		reply.put("user_info", new JSONObject().put("fake_id", a.getString("fake_id")).put("nick_name",
				a.getString("nick_name")));
	}

	/** Every message between the account and one fan, oldest first. */
	private JSONArray conversation(JSONObject a, String fanFakeId) throws Ret, JSONException {
		if (fan(a, fanFakeId) == null) {
			throw new Ret(1);
		}
		JSONArray items = new JSONArray();
		for (JSONObject m : messages) {
			if (between(m, a.getString("fake_id"), fanFakeId)) {
				items.put(shown(m));
			}
		}
		return items;
	}

	/** A text to a fan, refused with 10706 when the fan's last message is older than 48 hours. */
	private void send(JSONObject a, Map<String, String> p) throws Ret, JSONException {
		String fanFakeId = p.get("tofakeid");
		if (fan(a, fanFakeId) == null) {
			throw new Ret(1);
		}
		long lastFromFan = -1;
		for (JSONObject m : messages) {
			if (m.getString("from").equals(fanFakeId) && m.getString("to").equals(a.getString("fake_id"))) {
				lastFromFan = Math.max(lastFromFan, m.getLong("date_time"));
			}
		}
		if (lastFromFan < 0 || StubServer.seconds() - lastFromFan > REPLY_WINDOW) {
			throw new Ret(10706);
		}
		store(a.getString("fake_id"), fanFakeId, StubServer.toInt(p.get("type"), 1), p.get("content"), StubServer.seconds());
	}

	private void settings(JSONObject a, JSONObject reply) throws JSONException {
		reply.put("user_info", new JSONObject().put("nick_name", a.getString("nick_name"))
				.put("user_name", a.getString("user_name")).put("user_role", a.getInt("role"))
				.put("fake_id", a.getString("fake_id")));
		reply.put("setting_info", new JSONObject()
				.put("intro", new JSONObject().put("signature", a.optString("signature")))
				.put("location_info", new JSONObject().put("position", a.optString("area"))));
	}

	private void contact(JSONObject a, Map<String, String> p, JSONObject reply) throws Ret, JSONException {
		JSONObject fan = fan(a, p.get("fakeid"));
		if (fan == null) {
			throw new Ret(1);
		}
		JSONObject info = new JSONObject(fan.toString());
		info.remove("fake_id");
		reply.put("contact_info", info);
	}

	/** Messages received with an id above lastmsgid. */
	private int newCount(JSONObject a, Map<String, String> p) throws JSONException {
		long after = toLong(p.get("lastmsgid"));
		int n = 0;
		for (JSONObject m : messages) {
			if (m.getString("to").equals(a.getString("fake_id")) && m.getLong("id") > after) {
				n++;
			}
		}
		return n;
	}

	// ---------- images ----------

	/** The bytes of an image path, or null when the path is no image (or the token, fake id or message is unknown). */
	private byte[] image(String path, Map<String, String> p) throws IOException, JSONException {
		switch (path) {
		case "/cgi-bin/verifycode": {
			String username = p.get("username");
			if (username == null || byName(username) == null) {
				return Images.png("captcha:none");
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			captchas.put(username, code);
			return Images.png("captcha:" + code);
		}
		case "/misc/getheadimg":
		case "/misc/getqrcode": {
			JSONObject a = holder(p);
			String fakeId = p.get("fakeid");
			if (a == null || !(a.getString("fake_id").equals(fakeId) || fan(a, fakeId) != null)) {
				return null;
			}
			return Images.png(path + ":" + fakeId);
		}
		case "/cgi-bin/getimgdata": {
			JSONObject a = holder(p);
			JSONObject m = a == null ? null : byId(toLong(p.get("msgid")));
			if (m == null || m.getInt("type") != 2 || !(m.getString("from").equals(a.getString("fake_id"))
					|| m.getString("to").equals(a.getString("fake_id")))) {
				return null;
			}
			return Images.png("img:" + m.getLong("id") + ":" + p.get("mode"));
		}
		default:
			return null;
		}
	}

	private JSONObject holder(Map<String, String> p) throws JSONException {
		try {
			return caller(p);
		} catch (Ret r) {
			return null;
		}
	}

	// ---------- data ----------

	private JSONObject store(String from, String to, int type, String content, long time) throws JSONException {
		String nick = null;
		for (JSONObject a : accounts) {
			if (a.getString("fake_id").equals(from)) {
				nick = a.getString("nick_name");
			} else if (a.getString("fake_id").equals(to) && fan(a, from) != null) {
				nick = fan(a, from).getString("nick_name");
			}
		}
		JSONObject m = new JSONObject().put("id", ++lastId).put("from", from).put("to", to)
				.put("nick_name", nick == null ? "" : nick).put("date_time", time).put("type", type)
				.put("content", content == null ? "" : content).put("play_length", 0);
		messages.add(m);
		return m;
	}

	/** A message as the platform shows it: fakeid is the sender's. */
	private static JSONObject shown(JSONObject m) throws JSONException {
		return new JSONObject().put("id", m.getLong("id")).put("fakeid", m.getString("from"))
				.put("nick_name", m.getString("nick_name")).put("date_time", m.getLong("date_time"))
				.put("type", m.getInt("type")).put("content", m.getString("content"))
				.put("play_length", m.getInt("play_length"));
	}

	private static boolean between(JSONObject m, String x, String y) throws JSONException {
		return (m.getString("from").equals(x) && m.getString("to").equals(y))
				|| (m.getString("from").equals(y) && m.getString("to").equals(x));
	}

	private static JSONObject fan(JSONObject a, String fakeId) throws JSONException {
		JSONArray fans = a.getJSONArray("fans");
		for (int i = 0; i < fans.length(); i++) {
			if (fans.getJSONObject(i).getString("fake_id").equals(fakeId)) {
				return fans.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject byId(long id) throws JSONException {
		for (JSONObject m : messages) {
			if (m.getLong("id") == id) {
				return m;
			}
		}
		return null;
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return -1;
		}
	}

	/** The text as ASCII bytes, every other character as a \\uXXXX escape (the app decodes with the platform charset). */
	static byte[] ascii(String json) {
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray()) {
			if (c < 128) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
