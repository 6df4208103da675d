/*
 * Fetches the next block of records for a LazyRowLoader after a delay, adds them to its count and
 * reloads the list's rows when more are available. JNI errors go to WDHF_Manager.
 */
package fr.pcsoft.wdjava.ui.lazylist;

import fr.pcsoft.wdjava.core.utils.DelayedTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Tache de prefetching
 */
class RowFetchTask extends DelayedTask {

	final LazyRowLoader rowLoader;

	public RowFetchTask(LazyRowLoader rowLoader,int delay) {
		super(delay);
		this.rowLoader=rowLoader;
	}

	@Override
	public void execute() {
		final int _pageSize = Math.max(1000, this.rowLoader.recordCount);
		long fetched = 0;
		try {
			fetched = this.rowLoader.query.getConnection().fetch(this.rowLoader.query.getConnectionHandle(),
					this.rowLoader.source.getHandle(),
					(long) (_pageSize * 1.5),
					0);
			// The request is 1.5 times max(1000, recordCount). For example, 400 records request
			// 1500, and receiving only 900 marks the end.
			if(fetched<(long) (_pageSize * 1.5)) {
				this.rowLoader.setEndReached();
			}
			this.rowLoader.recordCount += fetched;
			this.rowLoader.setDisplayedCount(this.rowLoader.getDisplayedCount());
			// A reload happens only when the count exceeds the control's rows and the model is
			// still below its maximum.
			if (this.rowLoader.recordCount > this.rowLoader.control.getRowCount() && this.rowLoader.control.getModelItemCount() < this.rowLoader.getMaxItemCount(false)) {
				this.rowLoader.onRowsRemoved(this.rowLoader.getPendingRowCount());
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleError(e, this.rowLoader.query.getConnection());
		}
	}

}
