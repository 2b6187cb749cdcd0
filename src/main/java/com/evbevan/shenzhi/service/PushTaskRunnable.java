/*
 * Runs on the service executor after PushMessageHandler queues it. The fetched list is merged into
 * the TorchDAO table by id, and the table is then read back. Every due row is flagged as shown
 * before its message goes to the notify handler, so each stored item is handed over at most once.
 */
package com.evbevan.shenzhi.service;

import android.os.Message;

import com.evbevan.shenzhi.model.PushSModel;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchDAO;
import com.evbevan.shenzhi.util.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * PushService's task: fetches the push items, stores the new ones, and hands each stored item not
 * yet shown whose date and hour window holds now to the notify handler, marking it shown.
 */
public class PushTaskRunnable implements Runnable {
	private final PushService service;

	public PushTaskRunnable(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The DAO is created on first use and kept on the service, so later runs reuse it.
		if (PushService.getTorchDao(service) == null) {
			PushService.setTorchDao(service, new TorchDAO(service));
		}
		TorchDAO dao = PushService.getTorchDao(service);
		List<PushSModel> fetched = ObjectFactory.getInstance().getTorchTask(service).fetchPush(
				PushService.getAppVersion(service), PushService.getRelease(service), PushService.getModel(service),
				PushService.getDeviceId(service), PushService.getSubscriberId(service));
		List<PushSModel> stored = dao.queryPush();
		if (fetched != null) {
			// The set is seeded with the stored ids, so add() returns false for any id already
			// known. With stored {3,5} and fetched {5,7,7}, only 7 is inserted, and only once.
			Set<Integer> ids = new HashSet<Integer>();
			if (stored != null) {
				for (PushSModel push : stored) {
					ids.add(push.id);
				}
			}
			for (PushSModel push : fetched) {
				if (ids.add(push.id)) {
					dao.insertPush(push.id, push.title, push.firstTime, push.lastTime, push.showModel_t, push.content,
							push.jump);
				}
			}
			// The table is read again so rows inserted just now are checked in this same run.
			stored = dao.queryPush();
		}
		if (stored == null) {
			return;
		}
		for (PushSModel push : stored) {
			try {
				if (push.isshow == 0 && Utils.isNowBetweenTime(push.firstTime, push.lastTime)
						&& Utils.isNowBetweenhour(push.showModel_t)) {
					// The row is flagged before the message is sent, so the next run skips it even
					// while the notification is still queued.
					dao.updateshow(push.id);
					Message msg = Message.obtain(PushService.getNotifyHandler(service), 1, push);
					msg.sendToTarget();
				}
			} catch (RuntimeException e) {
				// a row with unreadable dates or hours is skipped
			}
		}
	}
}
