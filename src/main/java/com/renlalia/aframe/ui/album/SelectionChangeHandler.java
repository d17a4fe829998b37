/*
 * Applies each toggle change to the picker's shared selectedPaths while enforcing MAX_SELECTION.
 */
package com.renlalia.aframe.ui.album;

import android.widget.Toast;
import android.widget.ToggleButton;

class SelectionChangeHandler implements ImagePickerActivity.OnSelectionChangedListener {

    final ImagePickerActivity picker;

    SelectionChangeHandler(ImagePickerActivity picker) {
        this.picker = picker;
    }

    @Override
    public void onSelectionChanged(ToggleButton button, int position,
                                   String path, boolean checked) {
        // At the limit a new check is refused and undone on the button. For example, with 20
        // already chosen, checking a 21st flips it back and shows a toast.
        if (checked && picker.selectedPaths.size() >= ImagePickerActivity.MAX_SELECTION) {
            button.setChecked(false);
            Toast.makeText(picker, "最多只能选择" + ImagePickerActivity.MAX_SELECTION + "张图片", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Unchecking removes the first matching path; a path not in the list leaves it
            // unchanged.
            if (!checked) {
                for (int i = 0; i < picker.selectedPaths.size(); i++) {
                    if (picker.selectedPaths.get(i).equals(path)) {
                        picker.selectedPaths.remove(i);
                        break;
                    }
                }
                return;
            }
            // Under the limit the path is appended, so the list keeps the order of the user's
            // picks.
            picker.selectedPaths.add(path);
        }
    }
}
