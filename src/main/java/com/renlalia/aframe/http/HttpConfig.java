/*
 * Keeps an in-memory cookie store keyed by host. afterResponse records Set-Cookie name and value
 * pairs, and addCookies sends them back as a single Cookie header. beforeRequest and beforeConnect
 * must run before the connection opens, because request properties can't be set after that.
 */
package com.renlalia.aframe.http;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 每次连接前后的处理：保存服务器返回的 Cookie（按主机），并在之后对同一主机的请求中带上。
 */
public class HttpConfig {

	private static final HttpConfig instance = new HttpConfig();

	/** 主机 -> (cookie 名 -> 值) */
	private final Map<String, Map<String, String>> cookies = new LinkedHashMap<String, Map<String, String>>();

	protected HttpConfig() {
	}

	public static HttpConfig getInstance() {
		return instance;
	}

	/**
	 * 请求发出前（写入请求内容之前）
	 */
	public void beforeRequest(HttpURLConnection conn) {
		addCookies(conn);
	}

	/**
	 * 连接建立前
	 */
	public void beforeConnect(HttpURLConnection conn) {
		addCookies(conn);
	}

	/**
	 * 收到返回之后
	 */
	public void afterResponse(HttpURLConnection conn) {
		Map<String, List<String>> headers = conn.getHeaderFields();
		if (headers == null)
			return;
		String host = conn.getURL().getHost();
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			// The status line comes back under a null key, and the header name is matched
			// regardless of case.
			if (entry.getKey() == null || !entry.getKey().equalsIgnoreCase("Set-Cookie") || entry.getValue() == null)
				continue;
			for (String header : entry.getValue()) {
				// name=value; Path=/; ... 只取第一段
				String pair = header.split(";", 2)[0];
				int eq = pair.indexOf('=');
				// Pairs with no '=' or with an empty name are skipped.
				if (eq <= 0)
					continue;
				String name = pair.substring(0, eq).trim();
				String value = pair.substring(eq + 1).trim();
				// The map is guarded because requests run on background threads.
				synchronized (cookies) {
					Map<String, String> hostCookies = cookies.get(host);
					if (hostCookies == null) {
						hostCookies = new LinkedHashMap<String, String>();
						cookies.put(host, hostCookies);
					}
					hostCookies.put(name, value);
				}
			}
		}
	}

	private void addCookies(HttpURLConnection conn) {
		StringBuilder sb = new StringBuilder();
		synchronized (cookies) {
			// Cookies are matched by host only, so any port or scheme on that host receives them.
			Map<String, String> hostCookies = cookies.get(conn.getURL().getHost());
			if (hostCookies == null)
				return;
			for (Map.Entry<String, String> c : hostCookies.entrySet()) {
				if (sb.length() > 0)
					sb.append("; ");
				sb.append(c.getKey()).append('=').append(c.getValue());
			}
		}
		if (sb.length() > 0)
			conn.setRequestProperty("Cookie", sb.toString());
	}
}
