/*
 * Opens the detail screen for a tapped appointment row and marks an unread row as read. Row
 * positions are offset by one against the activity's book list, so position 0 is ignored; the
 * row's map supplies the id, status and optional appeal fields handed to the detail screen.
 * Marking a row read refreshes the adapter and dispatches an "updata_book_num" event.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.application.DataEvent;
import com.renlalia.lawyerassistant.application.EventDispatcher;

import java.util.Map;

class BookItemClickListener implements AdapterView.OnItemClickListener {
    final LSBookActivity activity;

    BookItemClickListener(LSBookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Example: tapping position 3 reads bookList index 2; position 0, or a position past the
        // list's end, does nothing.
        if (pos > 0 && activity.bookList.size() > pos - 1 && activity.bookList.get(pos - 1) != null) {
            Map<String, String> item = activity.bookList.get(pos - 1);
            if (item != null) {
                String sid = item.get("qid");
                String status = item.get("name");
                boolean hasAppeal = "true".equals(item.get("hasAppeal"));
                String appealContent = "";
                String appealDate = "";
                String appealId = "";

                // Appeal fields missing from the map stay as empty strings.
                if (item.containsKey("appeal")) {
                    appealContent = item.get("appeal");
                }

                if (item.containsKey("appealtime")) {
                    appealDate = item.get("appealtime");
                }

                if (item.containsKey("appealid")) {
                    appealId = item.get("appealid");
                }

                LSBookInfoActivity.start(activity.activity, 0, sid, status, hasAppeal, appealId, appealContent, appealDate);

                if ("0".equals(item.get("isread"))) {
                    // The flag changes in the shared map, so the row shows as read after the
                    // refresh; without an adapter the flag still changes but no refresh or event
                    // follows.
                    item.put("isread", "1");

                    // 更新服务事件标识
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();

                        DataEvent event = new DataEvent();
                        event.setKey("updata_book_num");
                        EventDispatcher.dispatch(event);
                    }
                }
            }
        }
    }
}
