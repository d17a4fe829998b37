/*
 * Runs on the main thread and turns the loader thread's messages into listener callbacks or
 * ImageView updates for the request at the head of loader.inFlight. A message is ignored when the
 * view's tag no longer matches that request's URL. After every message it marks the loader idle
 * and dispatches the next pending request.
 */
package com.renlalia.lawyerassistant.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.renlalia.lawyerassistant.R;
import com.renlalia.aframe.bitmap.FailReason;

/**
 * 主线程类通过handler获得LoaderHandler的传递过来的图片对像，然后跟据LoaderHandler传递的信息标记判断图片加载是否成功
 * 然后跟据是否成功显示图片或者显示默认图片,并发起下一个图片的下载
 */
class ResultHandler extends Handler {
	
	final ImageLoader loader;
	ResultHandler(ImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		ImageLoader.LoadRequest request;
		if (msg != null) {
			switch (msg.what) {
			case ImageLoader.MSG_FAILED:
				// Peeked, not removed, because the MSG_RESULT the loader sends after the failure
				// removes the same request.
				request=loader.inFlight.peek();
				if ((request != null) && (request.view != null) && (request.view.getTag() != null) && (request.url != null)) {
					// 确认该 URL 是否是正在请求加载的图片
					if (!loader.isStale(request)) {
						if (request.listener != null) {
							FailReason reason = (FailReason)msg.obj;
							request.listener.onLoadingFailed(request.url, request.view, reason);
						}else{
							request.view.setImageResource(R.drawable.default_picture);
						}
					}
				}
				break;
			case ImageLoader.MSG_RESULT:
				// Removes the request paired with this result; only one request is in flight at a
				// time, so the head is the one that just finished.
				request = loader.inFlight.remove();
				if ((request != null) && (request.view != null) && (request.view.getTag() != null) && (request.url != null)) {
					// 确认该 URL 是否是正在请求加载的图片

					if (msg.obj instanceof Bitmap && msg.obj != null) {
						Bitmap bm = (Bitmap)msg.obj;
						if (!loader.isStale(request)) {
							if (request.listener != null) {
								request.listener.onLoadingComplete(request.url, request.view, bm);
							}else{
								loader.setBitmap(request.view, bm, false);
							}
						}
					}else if (!loader.isStale(request)) {
						if (request.listener != null) {
							request.listener.onLoadingFailed(request.url, request.view, null);
						}else{
							request.view.setImageResource(R.drawable.default_picture);
						}
					}
				}
				break;
			//加载进度条
			case ImageLoader.MSG_PROGRESS:
				request=loader.inFlight.peek();
				if ((request != null) && (request.view != null) && (request.view.getTag() != null) && (request.url != null)) {
					// 确认该 URL 是否是正在请求加载的图片
					if (!loader.isStale(request)) {
						if (request.listener != null) {
							request.listener.onLoadingProgress(request.url, request.view, (int)(msg.obj));
						}
					}
				}
			default:
				break;
			}
		}
		// Set after any message type; dispatchNext then sends the newest pending request, if there
		// is one.
		loader.idle = true;
		// 取下一个任务
		if (loader.loaderHandler != null) {
			loader.dispatchNext();
		}
	}
}
