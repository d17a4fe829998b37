/*
 * Orders WXMessage objects by date_time, earlier first, for WXMessage.compare; any non-WXMessage
 * argument fails the cast.
 */
package com.renlalia.lawyerassistant.entity;

import java.util.Comparator;

class MessageDateComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareByDateTime((WXMessage) o1, (WXMessage) o2);
	}

	public int compareByDateTime(WXMessage msg1, WXMessage msg2) {
		return (int) (msg1.getDate_time() - msg2.getDate_time());
	}

}
