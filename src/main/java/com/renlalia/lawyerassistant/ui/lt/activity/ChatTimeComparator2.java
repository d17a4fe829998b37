/*
 * Orders Chat objects by their time strings when the chat list is sorted.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.Chat;

import java.util.Comparator;

class ChatTimeComparator2 implements Comparator {
	final LTP2pChatActivity activity;

	ChatTimeComparator2(LTP2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByTime((Chat) obj1, (Chat) obj2);
	}

	public int compareByTime(Chat o1, Chat o2) {
		// Null times become empty strings and sort first; plain string order matches time order
		// only when every value shares one fixed-width format.
		String o1Time = StringUtils.nullToEmpty(o1.getTime());
		String o2Time = StringUtils.nullToEmpty(o2.getTime());

		return o1Time.compareTo(o2Time);
	}
}
