package com.umeng.fb.model.b;

import java.util.List;

import com.umeng.fb.model.Reply;
import com.umeng.fb.model.d;

/**
 * Stand-in for Umeng feedback's sync listener under its obfuscated name (the SDK is served by no
 * registry): a(...) gets the user's replies that the sync sent, b(...) the developer's replies.
 */
public interface c {
	void a(List<Reply> sentReplies);

	void b(List<d> devReplies);
}
