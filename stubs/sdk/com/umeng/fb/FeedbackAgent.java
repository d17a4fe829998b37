package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for Umeng feedback's FeedbackAgent (the SDK is served by no registry). It hands out the
 * app's one default conversation, which lives as long as the process.
 */
public class FeedbackAgent {
	private static Conversation defaultConversation;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (defaultConversation == null) {
				defaultConversation = new Conversation();
			}
			return defaultConversation;
		}
	}
}
