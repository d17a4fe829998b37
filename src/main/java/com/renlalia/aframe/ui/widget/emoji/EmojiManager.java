/*
 * Parses two XML resources of key and string pairs into ordered maps from each key to a drawable
 * resource id, decoding every drawable into a shared bitmap cache keyed the same way. loadMaps
 * fills the emoji and face maps. clear empties every static collection, so the maps stay empty
 * until loadMaps runs again.
 */
package com.renlalia.aframe.ui.widget.emoji;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renlalia.res.ids.EmojiXmlIds;

import org.xmlpull.v1.XmlPullParser;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmojiManager {

	public static List<String> emojiKeys = new ArrayList<String>();
	public static Map<String, Integer> emojiIdMap = new LinkedHashMap<String, Integer>();// 表情图片map
	public static Map<String, Integer> faceIdMap = new LinkedHashMap<String, Integer>();// 表情图片map
	public static List<String> emojiList = new ArrayList<String>();
	public static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	public static void loadMaps(Context context) {
		// Each map is replaced, not merged, but bitmapCache is shared, so a key found in both
		// files keeps the bitmap from the face file, which is parsed last.
		emojiIdMap = parseEmojiXml(EmojiXmlIds.emoji, context);
		faceIdMap = parseEmojiXml(EmojiXmlIds.face, context);
	}

	public static LinkedHashMap<String, Integer> parseEmojiXml(int resId, Context c) {
		XmlResourceParser xml = c.getResources().getXml(resId);
		// The pairing depends on order: each string tag is stored under the most recent key tag
		// before it.
		String key = "";
		LinkedHashMap<String, Integer> maps = new LinkedHashMap<String, Integer>();
		try {
			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("key".equals(xml.getName())) {
						key = xml.nextText();
					} else if ("string".equals(xml.getName())) {
						String string = xml.nextText();
						// Example: a string value of 01 looks up the drawable named smiley_01 in
						// this app's package.
						String imgName = "smiley_" + string;
						int rId = c.getResources().getIdentifier(imgName, "drawable", c.getPackageName());
						SoftReference<Bitmap> bf = new SoftReference<Bitmap>(BitmapFactory.decodeResource(c.getResources(), rId));
						bitmapCache.put(key, bf);
						maps.put(key, rId);
					}
					break;
				default:
					break;
				}
				eventType = xml.next();
			}
			xml.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}

	public static void clear() {
		emojiKeys.clear();
		emojiIdMap.clear();
		faceIdMap.clear();
		emojiList.clear();
		bitmapCache.clear();
	}

}
