/*
 * Small companion class in another package: hash is its own, and the other methods forward to
 * com.renlalia.aframe.util.StringUtils.
 */
package com.renlalia.aframe.utils;

/**
 * 字符串工具（另一包名下的几个方法）
 */
public final class StringUtils {

	/**
	 * 非负的散列值，可作下标
	 */
	public static int hash(String text) {
		// Masking the sign bit makes negative hash codes, Integer.MIN_VALUE among them,
		// non-negative; null and "" both give 0.
		return text == null ? 0 : text.hashCode() & 0x7fffffff;
	}

	public static String formatTime(long millis) {
		return com.renlalia.aframe.util.StringUtils.formatTime(millis);
	}

	public static String normalize(String text) {
		return com.renlalia.aframe.util.StringUtils.normalize(text);
	}
}
