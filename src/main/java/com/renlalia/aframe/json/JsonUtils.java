/*
 * Wraps fastjson's parseObject and parseArray, swallowing any exception and returning null
 * instead, so callers must null-check the result.
 */
package com.renlalia.aframe.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils {
	public static <T> T parseObject(String text, Class<T> clazz) {
		T object = null;
		try {
			object = JSON.parseObject(text, clazz);
		} catch (Exception e) {
		}
		return object;
	}

	public static <T> List<T> parseArray(String text, Class<T> clazz) {
		List<T> list = null;
		try {
			list = JSON.parseArray(text, clazz);
		} catch (Exception e) {
		}
		return list;
	}

}
