/*
 * Click listener for a content wrapper that closes the owning menu's popup by calling hide.
 */
package com.renlalia.aframe.ui.widget.dropdown;

import android.view.View;

class HideClickListener implements View.OnClickListener {
	final DropdownMenu owner;

	HideClickListener(DropdownMenu menu) {
		owner = menu;
	}

	@Override
	public void onClick(View v) {
		owner.hide();
	}
}
