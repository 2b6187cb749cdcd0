/*
 * Unpacks the PushSModel sent by PushTaskRunnable and passes its title, content, jump and id to
 * PushService.showNotification.
 */
package com.evbevan.shenzhi.service;

import android.os.Handler;
import android.os.Message;

import com.evbevan.shenzhi.model.PushSModel;

/**
 * PushService's notify handler: shows one push item as a notification.
 */
public class PushNotifyHandler extends Handler {
	private final PushService service;

	public PushNotifyHandler(PushService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what is never checked, so every message sent here must carry a PushSModel in obj.
		PushSModel push = (PushSModel) msg.obj;
		PushService.showNotification(service, push.title, push.content, push.jump, push.id);
	}
}
