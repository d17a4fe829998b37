/*
 * Clears the register screen's repeat-password error hint whenever the confirmation field is
 * edited.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the rePasswordError hint of FLMobileRegisterActivity as soon as the text changes.
 */
class RePasswordWatcher implements TextWatcher {
	final FLMobileRegisterActivity activity;

	RePasswordWatcher(FLMobileRegisterActivity activity) {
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
		// Null-checked so an absent hint view is skipped; beforeTextChanged and onTextChanged are
		// required by TextWatcher but unused.
		if (activity.rePasswordError != null) {
			activity.rePasswordError.setVisibility(View.GONE);
		}
	}
}
