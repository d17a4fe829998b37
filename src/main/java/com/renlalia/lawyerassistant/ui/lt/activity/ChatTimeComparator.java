/*
 * Orders Chat objects by comparing their time strings, with a null time treated as empty so it
 * sorts first.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.Chat;

import java.util.Comparator;

class ChatTimeComparator implements Comparator {
    final LTPublicChatActivity activity;

    ChatTimeComparator(LTPublicChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator casts both arguments, so comparing anything that is not a Chat throws
        // ClassCastException.
        Chat chat1 = (Chat) o1;
        Chat chat2 = (Chat) o2;
        return compareTime(chat1, chat2);
    }

    public int compareTime(Chat chat1, Chat chat2) {
        // This is a plain string comparison, so it follows time order only for fixed-width
        // formats: "09:05" sorts before "10:00", but "9:05" would sort after it.
        return StringUtils.nullToEmpty(chat1.getTime()).compareTo(
                StringUtils.nullToEmpty(chat2.getTime()));
    }
}
