/*
 * Copies each DatePicker change into the activity's birthdayValue string and its label.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.widget.DatePicker;

/**
 * Keeps the picked date as yyyy-MM-dd and shows it above the picker.
 */
class BirthdayDateChangedListener implements DatePicker.OnDateChangedListener {
	final FLBirthdayActivity activity;

	BirthdayDateChangedListener(FLBirthdayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based
		activity.birthdayValue = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		if (activity.birthdayTv != null) {
			activity.birthdayTv.setText(activity.birthdayValue);
		}
	}
}
