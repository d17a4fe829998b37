/*
 * Keeps response bodies in memory for the whole process, keyed by request address, through the
 * single instance that create returns; get and add both lock on that instance.
 */
package com.renlalia.aframe.http.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口返回内容的内存缓存，以请求地址为键
 */
public class HttpCache {

	private static final HttpCache instance = new HttpCache();

	private final Map<String, String> bodies = new HashMap<String, String>();

	private HttpCache() {
	}

	public static HttpCache create() {
		return instance;
	}

	public synchronized String get(String key) {
		return bodies.get(key);
	}

	public synchronized void add(String key, String body) {
		// Null keys and null bodies are dropped, so get returning null means there is no entry;
		// adding a key again replaces the old body.
		if (key != null && body != null)
			bodies.put(key, body);
	}
}
