/*
 * Receives image load events for an ImageChatItem and acts only on completion, setting a cropped
 * thumbnail on the item's image view.
 */
package com.renlalia.lawyerassistant.ui.wx;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;

import com.renlalia.aframe.bitmap.FailReason;
import com.renlalia.aframe.bitmap.ImageLoadingListener;
import com.renlalia.aframe.util.DensityUtils;

	class ImageLoadCallback implements ImageLoadingListener
	{
		final ImageChatItem	item;

		ImageLoadCallback(ImageChatItem item)
		{
			this.item = item;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view)
		{
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason)
		{
		}

		@Override
		public void onLoadingProgress(String imageUri, View view, int progress)
		{
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			// A result whose URI differs from the image view's current tag is dropped and not
			// shown.
			if (imageUri.equals(item.contentImage.getTag().toString()))
			{
				// Wider images get a 160 by 120 dp crop and all others, square ones included, get
				// 120 by 160, so an 800x600 image becomes 160x120 dp.
				if (loadedImage.getWidth() > loadedImage.getHeight())
				{
					Bitmap bitmap = ThumbnailUtils.extractThumbnail(loadedImage, DensityUtils.dip2px(item.context, 160.0F), DensityUtils.dip2px(item.context, 120.0F));
					item.contentImage.setImageBitmap(bitmap);
				}
				else
				{
					Bitmap bitmap = ThumbnailUtils.extractThumbnail(loadedImage, DensityUtils.dip2px(item.context, 120.0F), DensityUtils.dip2px(item.context, 160.0F));
					item.contentImage.setImageBitmap(bitmap);
				}
			}
		}
	}
