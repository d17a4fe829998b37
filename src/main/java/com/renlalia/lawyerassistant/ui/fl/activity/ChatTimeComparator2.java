/*
 * Orders Chat objects by their time strings in plain String order, with a null time read as empty
 * so it sorts first.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.Chat;

import java.util.Comparator;

class ChatTimeComparator2 implements Comparator {
	final PublicChatActivity activity;
	ChatTimeComparator2(PublicChatActivity activity){
		this.activity=activity;
		
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Chat o1 = (Chat) lhs;
		Chat o2 = (Chat) rhs;
		return compareByTime(o1, o2);
	}

	public int compareByTime(Chat lhs, Chat rhs) {

		String s1 = StringUtils.nullToEmpty(lhs.getTime());
		String s2 = StringUtils.nullToEmpty(rhs.getTime());
		// String order matches time order only for equal-width formats, e.g. "09:05" before
		// "10:00".
		return s1.compareTo(s2);
	}
}
