/*
 * Refreshes a LazyRowLoader's record count after a delay, using the connection's count and
 * recounting the query when that is not negative. It then either reloads rows through the loader
 * or just repaints the list, and passes JNI errors to WDHF_Manager.
 */
package fr.pcsoft.wdjava.ui.lazylist;

import fr.pcsoft.wdjava.core.utils.DelayedTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

class CountRefreshTask extends DelayedTask {

	final LazyRowLoader rowLoader;

	public CountRefreshTask(LazyRowLoader rowLoader,int delay) {
		super(delay);
		this.rowLoader=rowLoader;
	}

	@Override
	public void execute() {
		try {
			long nbFinal = this.rowLoader.query.getConnection().getRecordCount(this.rowLoader.query.getConnectionHandle());
			// A non-negative count from the connection leads to a full query count, after which
			// the loader is marked as having reached its end.
			if (nbFinal >= 0) {
				nbFinal = this.rowLoader.query.count(1,
					"",
					null,
					true);
				this.rowLoader.setEndReached();
			}
			this.rowLoader.recordCount = Math.abs((int) nbFinal);
			this.rowLoader.setDisplayedCount(this.rowLoader.getDisplayedCount());
			// Rows are reloaded only while the list has fewer model items than both the new count
			// and the maximum; otherwise only a repaint is requested.
			if (this.rowLoader.recordCount > this.rowLoader.control.getModelItemCount() && this.rowLoader.control.getModelItemCount() < this.rowLoader.getMaxItemCount(false)) {
				this.rowLoader.onRowsRemoved(this.rowLoader.getPendingRowCount());
			} else {
				this.rowLoader.control.notifyDataSetChanged();
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleError(e, this.rowLoader.query.getConnection());
		}
	}

}
