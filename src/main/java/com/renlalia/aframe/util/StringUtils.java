package com.renlalia.aframe.util;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具：空值处理、宽松的数字解析、时间格式化
 */
public final class StringUtils {

	/** 未指定格式时的日期格式 */
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * Tried in order, longest first: SimpleDateFormat.parse may stop before the end of the text,
	 * so a shorter pattern placed first would drop the time part.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

	// ---------- 空值处理：null 与 "null" 都变为 "" ----------

	public static String nullToEmpty(String text) {
		// The match is exact and case-sensitive, so "NULL" and " null " pass through unchanged.
		return text == null || text.equals("null") ? "" : text;
	}

	public static String toSafeString(String text) {
		return nullToEmpty(text);
	}

	public static String safeString(String text) {
		return nullToEmpty(text);
	}

	public static String orEmpty(String text) {
		return nullToEmpty(text);
	}

	public static String clean(String text) {
		return nullToEmpty(text);
	}

	public static String normalize(String text) {
		return nullToEmpty(text);
	}

	public static String formatText(String text) {
		return nullToEmpty(text);
	}

	/**
	 * 同 nullToEmpty，并去掉首尾空白
	 */
	public static String trimToEmpty(String text) {
		// The null check runs before trimming, so " null " becomes "null", not "".
		return nullToEmpty(text).trim();
	}

	/**
	 * 聊天输入：去掉首尾空白，null 变为 ""
	 */
	public static String filter(String text) {
		// Unlike trimToEmpty, this keeps the text "null".
		return text == null ? "" : text.trim();
	}

	/**
	 * null、"null" 或只有空白时为 true
	 */
	public static boolean isEmpty(String text) {
		return trimToEmpty(text).length() == 0;
	}

	// ---------- 数字：解析不了时为 0 ----------

	public static int toInt(String text) {
		try {
			return Integer.parseInt(trimToEmpty(text));
		} catch (NumberFormatException e) {
			return (int) toDouble(text);
		}
	}

	public static int parseInt(String text) {
		return toInt(text);
	}

	public static long toLong(String text) {
		try {
			// Same fallback as toInt; a number with too many digits saturates at Long.MAX_VALUE.
			return Long.parseLong(trimToEmpty(text));
		} catch (NumberFormatException e) {
			return (long) toDouble(text);
		}
	}

	public static long parseLong(String text) {
		return toLong(text);
	}

	public static double toDouble(String text) {
		try {
			return Double.parseDouble(trimToEmpty(text));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---------- 时间 ----------

	/**
	 * 时间文本转毫秒：全为数字时按 unix 秒（13 位以上按毫秒），否则按 "yyyy-MM-dd HH:mm:ss" 等格式。解析不了时为 0
	 */
	public static long parseTime(String text) {
		String t = trimToEmpty(text);
		if (t.length() == 0)
			return 0;
		// Text of digits only is read as seconds when it has fewer than 13 digits, so "1500" gives
		// 1500000 ms; with 13 or more digits it is taken as milliseconds as it stands.
		if (t.matches("\\d+")) {
			long value = toLong(t);
			return t.length() >= 13 ? value : value * 1000L;
		}
		for (String pattern : DATE_PATTERNS) {
			try {
				// A new formatter is made on each try, since SimpleDateFormat is not thread-safe;
				// it parses in the default time zone.
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(t).getTime();
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		return 0;
	}

	/**
	 * 时间文本（unix 秒或日期文本）转为显示用的 "yyyy-MM-dd HH:mm"；解析不了时原样返回（null 为 ""）
	 */
	public static String formatTime(String text) {
		long millis = parseTime(text);
		// A failed parse returns 0, and so does the text "0", which therefore comes back
		// unchanged.
		if (millis <= 0)
			return nullToEmpty(text);
		return formatTime(millis);
	}

	/**
	 * 毫秒转为 "yyyy-MM-dd HH:mm"
	 */
	public static String formatTime(long millis) {
		return formatDate(new Date(millis), null);
	}

	public static String normalizeDate(String text) {
		return formatTime(text);
	}

	/**
	 * pattern 为 null 时用 "yyyy-MM-dd HH:mm"
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.CHINA).format(date);
	}

	/**
	 * unix 秒文本按 pattern（null 时 "yyyy-MM-dd HH:mm"）格式化
	 */
	public static String formatTimestamp(String seconds, String pattern) {
		return formatDate(new Date(toLong(seconds) * 1000L), pattern);
	}

	/**
	 * 剩余秒数转为 "分:秒"，如 75 为 "01:15"
	 */
	public static String formatCountdown(long seconds) {
		if (seconds < 0)
			seconds = 0;
		// Minutes are not capped at 60, so 3700 gives "61:40"; negative input is clamped and gives
		// "00:00".
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 剩余秒数转为 "时:分:秒"，超过一天时前面加 "N天"，如 90061 为 "1天01:01:01"
	 */
	public static String formatDuration(long seconds) {
		if (seconds < 0)
			seconds = 0;
		long days = seconds / 86400;
		// Hours come from the seconds left after whole days are taken out; 3661 gives "01:01:01",
		// with no day prefix.
		String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60,
				seconds % 60);
		return days > 0 ? days + "天" + hms : hms;
	}

	/**
	 * MD5，32 位小写十六进制
	 */
	public static String digest(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Null text is hashed as the empty string.
			byte[] bytes = md.digest(nullToEmpty(text).getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into a value from 0 to 255, so each byte becomes
				// exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If the algorithm or the encoding is unavailable, the result is null.
			return null;
		}
	}
}
