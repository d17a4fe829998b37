package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for Tencent XG push's pass-through message (the SDK is served by no registry): title,
 * content and the custom content (JSON text), read from the broadcast's extras.
 */
public class XGPushTextMessage {
	private final String title;
	private final String content;
	private final String customContent;

	public XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	static XGPushTextMessage from(Intent intent) {
		return new XGPushTextMessage(intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE),
				intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT),
				intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT));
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
