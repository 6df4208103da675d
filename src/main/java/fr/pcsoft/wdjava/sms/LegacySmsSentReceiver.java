/*
 * Receives the sent broadcast for one LegacySmsSender, stores the boxed result code on it,
 * unregisters itself so it reacts only once, and then finishes the task.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LegacySmsSentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LegacySmsSender.deliverResult(sender, Integer.valueOf(getResultCode()));
		context.unregisterReceiver(this);
		sender.finish();
	}

	/**
	 * Task this receiver reports to, set once by the constructor.
	 */
	final LegacySmsSender sender;

	LegacySmsSentReceiver(LegacySmsSender sender) {
		this.sender = sender;
	}
}
