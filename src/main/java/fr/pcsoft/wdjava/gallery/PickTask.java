/*
 * Synchronous task whose doWork registers a PickReceiver and opens the chooser; the receiver later
 * sets the result or the error.
 */
package fr.pcsoft.wdjava.gallery;

import fr.pcsoft.wdjava.core.utils.SyncTask;
import fr.pcsoft.wdjava.media.MediaException;

final class PickTask extends SyncTask {
	final int nType;

	PickTask(int typeMedia) {
		super();
		this.nType = typeMedia;
	}	

	// Accès aux méthodes protégées depuis PickReceiver
	static void deliverResult(PickTask task, Object result) {
		task.setResult(result);
	}

	static void deliverError(PickTask task, Exception error) {
		task.setError(error);
	}

	@Override
	protected void doWork() {
		PickReceiver pickResultReceiver = new PickReceiver(this);
		try {
			MediaPicker.startPicker(nType, pickResultReceiver);
		} catch (MediaException exc) {
			// Recorded as the task error, because no receiver was registered to report anything.
			setError(exc);
		} // try... catch
	}
};
