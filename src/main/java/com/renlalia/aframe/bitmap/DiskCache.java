/*
 * Stores and loads bitmaps as PNG files in one directory, with each file named by
 * StringUtils.digest of its key. get and put both go through fileFor, so a key written by put maps
 * to the same file that get reads. put writes to a .tmp sibling and then renames it into place.
 * The no-argument constructor picks the directory once, through defaultDirectory.
 */
package com.renlalia.aframe.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.renlalia.aframe.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存。文件名为键的 MD5；目录为外部存储下的 renlalia/imagecache，
 * 外部存储不可写时为临时目录下的 renlalia-imagecache。
 */
public class DiskCache {

	private final File dir;

	public DiskCache() {
		this(defaultDirectory());
	}

	public DiskCache(File dir) {
		this.dir = dir;
	}

	public File getDirectory() {
		return dir;
	}

	static File defaultDirectory() {
		// A RuntimeException from the external-storage lookup falls through to the
		// temporary-directory fallback, and so does a directory that cannot be created or is not
		// writable.
		try {
			File external = Environment.getExternalStorageDirectory();
			if (external != null) {
				File d = new File(external, "renlalia/imagecache");
				if ((d.isDirectory() || d.mkdirs()) && d.canWrite())
					return d;
			}
		} catch (RuntimeException e) {
			// 无外部存储
		}
		File d = new File(System.getProperty("java.io.tmpdir"), "renlalia-imagecache");
		d.mkdirs();
		return d;
	}

	/**
	 * 没有或读不出时返回 null
	 */
	public Bitmap get(String key) {
		File file = fileFor(key);
		// A missing file returns null without opening anything; a file that BitmapFactory cannot
		// decode also gives null from decodeStream.
		if (!file.isFile())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 保存为 PNG；写入失败时抛出 IOException
	 */
	public void put(Bitmap bitmap, String key) throws IOException {
		if (bitmap == null || key == null)
			return;
		// The directory is created again here if it was removed after construction.
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("cannot create " + dir);
		File file = fileFor(key);
		// get only ever reads the final name, so the PNG is written under the name plus .tmp and
		// moved there once the stream is closed; if the rename fails, the temporary file is
		// deleted and the failure is reported as an IOException.
		File tmp = new File(dir, file.getName() + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("cannot write " + file);
		}
	}

	private File fileFor(String key) {
		return new File(dir, StringUtils.digest(key));
	}
}
