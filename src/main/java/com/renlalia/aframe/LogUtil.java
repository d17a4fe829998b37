/*
 * Static logging entry points that all forward to AppLog; error and log both pass through
 * infoWithException with the throwable, just as infoWithException itself does.
 */
package com.renlalia.aframe;

/**
 * 日志工具，转交给 AppLog
 */
public final class LogUtil {

	public static void info(String text) {
		AppLog.info(text);
	}

	public static void infoWithException(String text, Throwable t) {
		AppLog.infoWithException(text, t);
	}

	public static void error(String text, Throwable t) {
		AppLog.infoWithException(text, t);
	}

	public static void log(String text, Throwable t) {
		AppLog.infoWithException(text, t);
	}
}
