/*
 * Passes null handling and time formatting on to StringUtils, and checks phone numbers and
 * passwords with whole-string regular expressions; null input always fails these checks.
 */
package com.renlalia.aframe.util;

/**
 * 文本格式与输入校验
 */
public final class TextFormat {

	public static String format(String text) {
		return StringUtils.nullToEmpty(text);
	}

	public static String nullToEmpty(String text) {
		return StringUtils.nullToEmpty(text);
	}

	public static String emptyIfNull(String text) {
		return StringUtils.nullToEmpty(text);
	}

	public static String nonNull(String text) {
		return StringUtils.nullToEmpty(text);
	}

	public static String formatTime(String text) {
		return StringUtils.formatTime(text);
	}

	/**
	 * 11 位手机号，以 1 开头
	 */
	public static boolean isMobile(String text) {
		// Surrounding spaces are trimmed before matching, so a padded number still passes.
		return text != null && text.trim().matches("1\\d{10}");
	}

	/**
	 * 密码 6 到 16 位，不含空白
	 */
	public static boolean isPassword(String text) {
		// The text is not trimmed, so a space at either end fails, as does a space anywhere
		// inside.
		return text != null && text.matches("\\S{6,16}");
	}

	public static boolean isPasswordValid(String text) {
		return isPassword(text);
	}

	public static boolean isValidPassword(String text) {
		return isPassword(text);
	}
}
