/*
 * Single static helper that forwards an error text and its throwable to AppLog.infoWithException.
 */
package com.renlalia.aframe;

/**
 * 日志工具，转交给 AppLog
 */
public final class LogUtils {

	public static void logError(String text, Throwable t) {
		AppLog.infoWithException(text, t);
	}
}
