/*
 * Each timer message reads the last run time from the prefs key given by getTimeFlag. Only when
 * Utils.is5MinsAfter accepts that time does it record the current time, both in the service and in
 * prefs, and queue pushtask on the service executor. Ticks that come sooner do nothing.
 */
package com.evbevan.shenzhi.service;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.evbevan.shenzhi.util.Utils;

/**
 * PushService's timer handler (what=1 every 10 minutes): at most once per 5 minutes it queues
 * the push task on the service's executor, keeping the time of the last run in prefs "push".
 */
public class PushMessageHandler extends Handler {
	private final PushService service;

	public PushMessageHandler(PushService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		SharedPreferences prefs = PushService.getPreferences(service);
		String key = PushService.getTimeFlag(service);
		// A missing key reads as 0.
		if (Utils.is5MinsAfter(prefs.getLong(key, 0))) {
			long now = System.currentTimeMillis();
			PushService.setLastTime(service, now);
			// The time is stored before the task is queued, so the gap is counted from queuing,
			// not from the end of the task.
			prefs.edit().putLong(key, now).commit();
			PushService.getExecutor(service).execute(service.pushtask);
		}
	}
}
