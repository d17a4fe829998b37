/*
 * Runs the delayed scroll to the input area on each touch and returns false so the touched view
 * still receives the event.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class WLYBindLTTouchListener implements View.OnTouchListener {
	final WLYBindLTActivity	activity;



	WLYBindLTTouchListener(WLYBindLTActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.scrollToInputDelayed(); return false;
	}
}
