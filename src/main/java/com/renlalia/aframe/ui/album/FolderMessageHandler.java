/*
 * Refreshes the album's folder list when a message arrives with arg1 set to 0; other values are
 * ignored. Created with the activity, it runs on the thread that constructed it.
 */
package com.renlalia.aframe.ui.album;

import android.os.Handler;
import android.os.Message;

class FolderMessageHandler extends Handler {

    final AlbumActivity activity;

    FolderMessageHandler(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 0:
                activity.folderAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
