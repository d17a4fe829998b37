/*
 * Turns the picker's header buttons into result codes that AlbumActivity.onActivityResult reads.
 * 10 returns to the folder list, 20 closes the album too, and 30 carries the chosen paths under
 * selectlist. Pressing done with nothing chosen shows a toast and keeps the picker open.
 */
package com.renlalia.aframe.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renlalia.res.R;

class PickerClickListener implements View.OnClickListener {

    final ImagePickerActivity picker;

    PickerClickListener(ImagePickerActivity picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_magesize_top_tv_folder) {
            picker.setResult(10);
            picker.finish();
        } else if (v.getId() == R.id.a_modulefolder_back) {
            picker.setResult(20);
            picker.finish();
        } else if (v.getId() == R.id.a_magesiz_top_tv_select) {
            if (picker.selectedPaths.size() <= 0) {
                Toast.makeText(picker, "请选择图片...", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectlist", picker.selectedPaths);
                intent.putExtras(bundle);
                picker.setResult(30, intent);
                picker.finish();
            }
        }
    }
}
