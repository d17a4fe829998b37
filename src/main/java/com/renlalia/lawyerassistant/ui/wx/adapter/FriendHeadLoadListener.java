/*
 * Image-loading listener that, once the friend avatar finishes loading, stores the bitmap in its
 * MessageAdapter and shows it in the target view. Its other callbacks do nothing.
 */
package com.renlalia.lawyerassistant.ui.wx.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.renlalia.aframe.bitmap.FailReason;
import com.renlalia.aframe.bitmap.ImageLoadingListener;

/**
 * 头像加载完成后缓存位图
 */
class FriendHeadLoadListener implements ImageLoadingListener {
	final MessageAdapter adapter;

	FriendHeadLoadListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Results for any other URI, such as after the adapter's friend URL has changed, are
		// ignored, and so are null bitmaps.
		if (imageUri.equals(adapter.getFriendHeadUrl())) {
			if (loadedImage != null) {
				adapter.setFriendHeadBitmap(loadedImage);
				((ImageView) view).setImageBitmap(loadedImage);
			}
		}
	}

	@Override
	public void onLoadingProgress(String imageUri, View view, int progress) {
	}
}
