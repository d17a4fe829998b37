/*
 * Handles a finished load of the user's own avatar URL for a ChatAdapter row. The bitmap is cached
 * in the adapter when it belongs to the current selfHeadUrl, and the cached bitmap is then shown
 * in the row's head view.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.renlalia.aframe.bitmap.FailReason;
import com.renlalia.aframe.bitmap.ImageLoadingListener;

class SelfHeadLoadListener implements ImageLoadingListener {
	private final ChatAdapter.ChatViewHolder holder;
	final ChatAdapter adapter;
	
	SelfHeadLoadListener(ChatAdapter chatAdapter, ChatAdapter.ChatViewHolder holder) {
		adapter = chatAdapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage !=null) {
			// Caches only when the URI matches the current selfHeadUrl. Either way, the head view
			// then receives adapter.selfHeadBitmap rather than loadedImage.
			if(imageUri != null && imageUri.equals(adapter.selfHeadUrl)) {
				adapter.selfHeadBitmap = loadedImage;
			}
			holder.headView.setImageBitmap(adapter.selfHeadBitmap);
		}
	}

	@Override
	public void onLoadingProgress(String imageUri, View view, int progress) {}

}
