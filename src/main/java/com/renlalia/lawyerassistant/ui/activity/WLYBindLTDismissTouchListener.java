/*
 * Runs the delayed scroll to the input area on each touch and returns false so the view still
 * handles the touch itself.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class WLYBindLTDismissTouchListener implements View.OnTouchListener {
	final WLYBindLTActivity	activity;



	WLYBindLTDismissTouchListener(WLYBindLTActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.scrollToInputDelayed(); return false;
	}
}
