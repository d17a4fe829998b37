/*
 * Gives the same answer as FileUtils.hasSdCard, offered under a storage-named class.
 */
package com.renlalia.aframe.util;

/**
 * 存储相关
 */
public final class StorageUtil {

	public static boolean isSdcardAvailable() {
		return FileUtils.hasSdCard();
	}
}
