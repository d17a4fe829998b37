/*
 * Moves each poll from the timer thread onto the handler's looper thread, where it asks the
 * service to fetch; the message content is ignored.
 */
package com.renlalia.lawyerassistant.service;

import android.os.Handler;
import android.os.Message;

class MsgHandler extends Handler {
	final WXNewMsgService service;

	MsgHandler(WXNewMsgService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.fetchNewMessages();
	}
}
