/*
 * Orders Chat objects by their time values, comparing the two time strings character by character
 * after each passes through StringUtils.toSafeString.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.Chat;

import java.util.Comparator;

class ChatTimeComparator implements Comparator {

	final  P2pChatActivity activity;
	
	 ChatTimeComparator( P2pChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// The raw Comparator hands over plain Objects, so any element that is not a Chat throws
		// ClassCastException here.
		return compareTimes((Chat) lhs, (Chat) rhs);
	}
	
	public int compareTimes(Chat lhs, Chat rhs) {
		String time1 = StringUtils.toSafeString(lhs.getTime());
		String time2 = StringUtils.toSafeString(rhs.getTime());
		// The comparison is lexicographic, not numeric, so for example "9:00" sorts after "10:00"
		// because '9' is greater than '1'.
		return time1.compareTo(time2);
	}

}
