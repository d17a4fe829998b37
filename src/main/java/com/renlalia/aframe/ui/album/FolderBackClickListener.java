/*
 * Closes the album when its back view is clicked; clicks from views with other ids are ignored.
 */
package com.renlalia.aframe.ui.album;

import android.view.View;

import com.renlalia.res.R;

class FolderBackClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    FolderBackClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_modulefolder_back) {
            activity.finish();
        }
    }
}
