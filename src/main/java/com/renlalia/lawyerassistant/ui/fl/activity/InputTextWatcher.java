/*
 * Clears the errorText hint of RegisterGetInputInfo whenever the user edits the watched field.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the errorText hint of RegisterGetInputInfo as soon as the text changes.
 */
class InputTextWatcher implements TextWatcher {
	final RegisterGetInputInfo activity;

	InputTextWatcher(RegisterGetInputInfo activity) {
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
		// Null-checked so an absent hint view leaves the watcher a no-op; only afterTextChanged
		// acts.
		if (activity.errorText != null) {
			activity.errorText.setVisibility(View.GONE);
		}
	}
}
