package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for Tencent XG push's XGPushClickedResult (the SDK is served by no registry): the result of
 * a notification the user tapped, with the title, content and custom content of the broadcast.
 */
public class XGPushClickedResult {
	private final String title;
	private final String content;
	private final String customContent;

	XGPushClickedResult(Intent intent) {
		title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
		content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
		customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
