/*
 * Opens ImagePickerActivity for the tapped folder row, passing its key as the title along with its
 * image paths. The row position indexes folderNames, which lists the keys in adapter order.
 * Request code 100 is the one AlbumActivity.onActivityResult handles.
 */
package com.renlalia.aframe.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final AlbumActivity activity;

    FolderItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", activity.folderNames.get(position));
        bundle.putSerializable("pathlist",
                (Serializable) activity.folderMap.get(activity.folderNames.get(position)));
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 100);
    }
}
