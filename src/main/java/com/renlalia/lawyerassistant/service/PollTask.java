/*
 * One-shot timer task that clears the timer and itself, so polling can be re-armed, then hands the
 * fetch to the service's handler.
 */
package com.renlalia.lawyerassistant.service;

import android.os.Message;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final WXNewMsgService service;

	PollTask(WXNewMsgService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		service.stopPolling();
		Message message = new Message();
		message.what = 1;
		service.handler.sendMessage(message);
	}
}
