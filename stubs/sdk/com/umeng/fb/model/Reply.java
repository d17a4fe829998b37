package com.umeng.fb.model;

/**
 * Stand-in for Umeng feedback's Reply (the SDK is served by no registry): one message of a
 * feedback conversation.
 */
public class Reply {
	public static final String TYPE_USER_REPLY = "user_reply";

	public final String content;
	public final String type;
	public final long createdAt;

	public Reply(String content, String type) {
		this.content = content;
		this.type = type;
		this.createdAt = System.currentTimeMillis();
	}
}
