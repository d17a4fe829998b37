/*
 * Clears the forgot-password screen's mobile-number error hint on any edit to the number field.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the routeTv hint of FLFrogetPasswordActivity as soon as the text changes.
 */
class ForgetMobileInputWatcher implements TextWatcher {
	final FLFrogetPasswordActivity activity;

	ForgetMobileInputWatcher(FLFrogetPasswordActivity activity) {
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
		// Null-checked so a missing hint view does no harm; the other two TextWatcher callbacks
		// are required but empty.
		if (activity.routeTv != null) {
			activity.routeTv.setVisibility(View.GONE);
		}
	}
}
