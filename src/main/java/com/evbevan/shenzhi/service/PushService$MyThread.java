package com.evbevan.shenzhi.service;

import android.os.Message;

public class PushService$MyThread extends Thread {

	final PushService service;

	public PushService$MyThread(PushService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		// Loops until PushService.onDestroy interrupts it, posting what=1 every 10 minutes
		// (10 × 60 × 1000 = 600,000 ms).
		while (true) {
			try {
				System.out.println("10分");
				sleep(10 * 60 * 1000);
				Message message = new Message();
				message.what = 1;
				PushService.getMessageHandler(service).sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
	}

}
