/*
 * It overrides nothing, so sent messages reach Handler's empty handleMessage while posted
 * Runnables still run.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Handler;

class WLYBindLTHandler extends Handler {
	final WLYBindLTActivity	activity;



	WLYBindLTHandler(WLYBindLTActivity activity)
	{
		this.activity = activity;
	}
}
