/*
 * Receives image load events (start, progress, failure and completion), each with the url and
 * target view. ImageLoader's shown calls pass null as failReason.
 */
package com.renlalia.aframe.bitmap;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
	/**
	 * 开始下载图片回调
	 */
	public void onLoadingStarted(String url,View view);
	/**
	 * 下载进度回调
	 */
	public void onLoadingProgress(String imageUri, View view,int progress);
	/**
	 * 下载失败-回调方法
	 */
	public void onLoadingFailed(String imageUri, View view, FailReason failReason);
	/**
	 * 下载完成-回调方法
	 */
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}
