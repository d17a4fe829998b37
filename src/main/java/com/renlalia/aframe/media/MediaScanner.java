/*
 * Groups the device's JPEG and PNG images from the external MediaStore by the name of their parent
 * folder. scanImageFolders asks for the newest-modified images first, so each path list and the
 * map's insertion order follow that order. A null cursor yields an empty map.
 */
package com.renlalia.aframe.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MediaScanner{
	private Context context;
	
	public MediaScanner(Context context){
		this.context = context;
	}
	
	
	public LinkedHashMap<String, List<String>> scanImageFolders() {
		LinkedHashMap<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
		Uri imgUri = Media.EXTERNAL_CONTENT_URI;
		ContentResolver cResolver = context.getContentResolver();
		Cursor cursor = cResolver.query(imgUri, null, Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, Media.DATE_MODIFIED + " DESC");
		if (cursor == null)
			return folders;
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
			File parentFile = new File(path).getParentFile();
			// Folders are keyed by bare directory name, so directories with the same name in
			// different places share one list.
			String dirName = parentFile.getName();
			if (!folders.containsKey(dirName)) {
				List<String> files = new ArrayList<String>();
				files.add(path);
				folders.put(dirName, files);
			} else {
				List<String> files = folders.get(dirName);
				files.add(path);
			}
		}
		cursor.close();
		return folders;
	}

}
