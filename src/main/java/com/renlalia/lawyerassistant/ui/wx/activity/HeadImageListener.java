/*
 * Receives the account's head image for WXMessageActivity, rounds it and shows it in the title
 * bar; only the completion callback does any work.
 */
package com.renlalia.lawyerassistant.ui.wx.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.renlalia.aframe.bitmap.FailReason;
import com.renlalia.aframe.bitmap.ImageLoadingListener;
import com.renlalia.aframe.bitmap.process.RoundCorners;

class HeadImageListener implements ImageLoadingListener {
	final WXMessageActivity activity;

	HeadImageListener(WXMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingProgress(String imageUri, View view, int progress) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves headImageLoaded false, so the next loadHeadImage call, made from
		// refresh, requests the image again; once the flag is set, later refreshes skip the
		// request.
		if (loadedImage != null) {
			activity.headImageLoaded = true;
			activity.setTitleBitmap(RoundCorners.toRoundBitmap(loadedImage));
		}
	}
}
