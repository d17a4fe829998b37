/*
 * Checks that external storage is mounted for writing; a read-only mount counts as absent.
 */
package com.renlalia.aframe.util;

import android.os.Environment;

/**
 * 文件相关
 */
public final class FileUtils {

	/**
	 * 外部存储（SD 卡）是否可读写
	 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
