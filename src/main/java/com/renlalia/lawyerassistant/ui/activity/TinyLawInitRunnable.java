/*
 * Runs TinyLawMainActivity.bindVersionService when this Runnable is executed.
 */
package com.renlalia.lawyerassistant.ui.activity;

class TinyLawInitRunnable implements Runnable {
	final TinyLawMainActivity	activity;



	TinyLawInitRunnable(TinyLawMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.bindVersionService();
	}
}
