/*
 * Receives the sent broadcast for one SmsSender, stores getResultCode() as the task result,
 * unregisters itself, and then calls finish(), in that order, so the result is set before the task
 * finishes.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SmsSender.deliverResult(sender, getResultCode());
		context.unregisterReceiver(this);
		sender.finish();
	}

	final SmsSender sender;

	SmsSentReceiver(SmsSender sender) {
		this.sender = sender;
	}
}
