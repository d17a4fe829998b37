package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng feedback's Conversation (the SDK is served by no registry). It keeps the
 * user's replies; sync() marks the waiting ones as sent and reports them to the listener on the
 * main thread, after an (always empty) list of developer replies.
 */
public class Conversation {
	private final List<Reply> replies = new ArrayList<Reply>();
	private final List<Reply> pending = new ArrayList<Reply>();

	public synchronized void addUserReply(String content) {
		Reply reply = new Reply(content, Reply.TYPE_USER_REPLY);
		replies.add(reply);
		pending.add(reply);
	}

	public synchronized List<Reply> getReplyList() {
		return new ArrayList<Reply>(replies);
	}

	/**
	 * Nothing is uploaded here, unlike Umeng feedback, whose sync sends the replies to its server.
	 */
	public void sync(final com.umeng.fb.model.b.c listener) {
		final List<Reply> sent;
		synchronized (this) {
			sent = new ArrayList<Reply>(pending);
			pending.clear();
		}
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.b(new ArrayList<d>());
				listener.a(sent);
			}
		});
	}
}
