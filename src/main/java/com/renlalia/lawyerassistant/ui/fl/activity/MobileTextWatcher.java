/*
 * Clears the mobile-number error hint of FLRegisterActivity whenever the number field is edited.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the routeText hint of FLRegisterActivity as soon as the text changes.
 */
class MobileTextWatcher implements TextWatcher {
	final FLRegisterActivity activity;

	MobileTextWatcher(FLRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The null check makes this a no-op when the hint view is absent; only afterTextChanged is
		// used.
		if (activity.routeText != null) {
			activity.routeText.setVisibility(View.GONE);
		}
	}
}
