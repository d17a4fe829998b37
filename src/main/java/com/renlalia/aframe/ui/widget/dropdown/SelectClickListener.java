/*
 * Click listener for each toggle button: it unchecks the previous button, records this one on the
 * menu, calls show, and notifies the item listener.
 */
package com.renlalia.aframe.ui.widget.dropdown;

import android.view.View;
import android.widget.ToggleButton;

class SelectClickListener implements View.OnClickListener {
	final DropdownMenu owner;

	SelectClickListener(DropdownMenu menu) {
		owner = menu;
	}

	@Override
	public void onClick(View v) {
		ToggleButton btn = (ToggleButton) v;
		if (owner.selectedButton != null) {
			if (owner.selectedButton != btn) {
				// Unchecking the old button keeps only one button checked; clicking the same
				// button again keeps the toggle state it has just set.
				owner.selectedButton.setChecked(false);
			}
		}

		owner.selectedButton = btn;
		// The tag is the Integer index set in setItems, unboxed here.
		owner.selectedIndex = (Integer) owner.selectedButton.getTag();
		owner.show();

		// The listener fires only when the click left the button checked, so closing an item does
		// not report a selection.
		if (owner.itemClickListener != null && btn.isChecked()) {
			owner.itemClickListener.onClick(owner.selectedIndex);
		}

	}
}
