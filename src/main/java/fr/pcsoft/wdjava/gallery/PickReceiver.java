/*
 * Receives the relayed picker result for a synchronous PickTask, resolves it to a path and gives
 * the task either that path or any exception. In each case it unregisters itself and releases the
 * task.
 */
package fr.pcsoft.wdjava.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PickReceiver extends BroadcastReceiver {
	
	final PickTask pickTask;

	PickReceiver(PickTask pickTask) {
		super();
		this.pickTask = pickTask;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		try {
			final String tempPath = MediaPicker.resolveResultPath(data,pickTask.nType);
			PickTask.deliverResult(pickTask, tempPath);
		} catch (Exception exc) {			
			PickTask.deliverError(pickTask, exc);
		} finally {
			context.unregisterReceiver(this);
			pickTask.release();
		} // try... finally
	}
}
