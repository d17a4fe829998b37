/*
 * Sends TimePicker changes to whichever quiet-hours bound the activity's pickIndex selects,
 * updating both the stored string and its label.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.widget.TimePicker;

/**
 * Puts the picked time ("HH:mm") into the row chosen with startTime / endTime; before either is
 * chosen the picker changes nothing.
 */
class CallTimeChangedListener implements TimePicker.OnTimeChangedListener {
	final FLCallSettingTimeActivity activity;

	CallTimeChangedListener(FLCallSettingTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// For example 9:05 becomes "09:05"; with pickIndex 1, endTime holds it and the end label
		// reads "至  09:05".
		String time = String.format("%02d:%02d", hourOfDay, minute);
		if (activity.pickIndex == 0) {
			activity.startTime = time;
			if (activity.startTimeTv != null) {
				activity.startTimeTv.setText("从  " + time);
			}
		} else if (activity.pickIndex == 1) {
			activity.endTime = time;
			if (activity.endTimeTv != null) {
				activity.endTimeTv.setText("至  " + time);
			}
		}
	}
}
