/*
 * Callback contract for a network request: a cancellation flag, transfer progress, and the success
 * or error outcome.
 */
package com.renlalia.aframe.http;

/**
 * 网络请求回调：onSuccess / onError 在主线程调用，onProgress 报告传输进度。
 */
public interface HttpCallback {

	boolean isCancelled();

	void setCancelled(boolean cancelled);

	void onProgress(long current, long count);

	void onSuccess(Object object);

	void onError(Throwable ex, int errorNo, String strMsg);
}
