/*
 * Scrolls the activity's ScrollView down by its own height.
 */
package com.renlalia.lawyerassistant.ui.activity;

class WLYBindLTScrollRunnable implements Runnable {
	final WLYBindLTActivity	activity;



	WLYBindLTScrollRunnable(WLYBindLTActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// ScrollView clamps scrollTo to its content, so a distance past the end stops at the
		// bottom.
		activity.scrollView.scrollTo(0, activity.scrollView.getHeight());
	}
}
