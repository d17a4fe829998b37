/*
 * Copies two ids from the res module's R class into public constants.
 */
package com.renlalia.res.ids;

import com.renlalia.res.R;

/**
 * Ids of the emoji and face code tables (res/xml), read by EmojiManager.loadMaps.
 */
public class EmojiXmlIds {
	public static final int emoji = R.xml.emoji;
	public static final int face = R.xml.face;
}
