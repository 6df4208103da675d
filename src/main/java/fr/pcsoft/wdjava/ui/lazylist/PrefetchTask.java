/*
 * Counts a LazyRowLoader's records in batches, resuming each run from a saved position. The first
 * run starts at the first record and jumps 1000 ahead, and later runs jump 1.5 times the known
 * count. When a jump runs past the end, the rest is counted one record at a time. Each run then
 * puts back the row the user was on.
 */
package fr.pcsoft.wdjava.ui.lazylist;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.DelayedTask;

/**
 * Tache de prefetching
 */
class PrefetchTask extends DelayedTask {

	final LazyRowLoader rowLoader;

	public PrefetchTask(LazyRowLoader rowLoader,int delay) {
		super(delay);
		this.rowLoader=rowLoader;
	}

	// Position de reprise du lot suivant
	int pendingRow = -1;

	@Override
	public void execute() {
		int currentRow = this.rowLoader.getCurrentPosition();
		try {
			int restartRow;
			long count;
			// With no saved position, the count starts from the first record; an empty source ends
			// counting with a count of zero.
			if (pendingRow == -1) {
				if (!(this.rowLoader.query.moveTo(this.rowLoader.source, true, false,
					16384L))) {
					this.rowLoader.recordCount = 0;
					this.rowLoader.setEndReached();
					this.rowLoader.setDisplayedCount(0);
					return;
				}
				this.rowLoader.recordCount = 1;
				restartRow = this.rowLoader.getCurrentPosition();
				this.rowLoader.query.moveBy(this.rowLoader.source, true, false,
					1000L, 0L);
				count = 1000L;
			} else {
				this.rowLoader.gotoPosition(pendingRow,true);
				restartRow = pendingRow;
				// The batch grows with the count: 2000 known records give a jump of 3000.
				count = (long) (Math.max(1000, this.rowLoader.recordCount) * 1.5);
				this.rowLoader.query.moveBy(this.rowLoader.source, true, false,
					count, 0L);
			}
			// When the jump stays inside the data, the whole batch is counted and the new position
			// is saved for the next run, replacing the old one.
			if (!this.rowLoader.query.isOut()) {
				this.rowLoader.recordCount += count;
				this.rowLoader.freePosition(pendingRow);
				pendingRow = this.rowLoader.getCurrentPosition();
			} else {
				// After jumping past the end, counting goes back to the batch start and steps
				// through the remaining records singly until it leaves the data.
				this.rowLoader.gotoPosition(restartRow,false);
				int nb = 0;
				do {
					if (this.rowLoader.query.moveBy(this.rowLoader.source, true,false, 1L, 0L)) {
						nb++;
					}
				} while (!this.rowLoader.query.isOut());
				this.rowLoader.setEndReached();	
				this.rowLoader.recordCount += nb;
			}
			this.rowLoader.setDisplayedCount(this.rowLoader.getDisplayedCount());
		} finally {
			// A current row of -1 means there was no row to put back.
			if(currentRow!=-1) {
				this.rowLoader.gotoPosition(currentRow,false);
			}
		}
	}

	@Override
	protected void onCancel() {
		super.onCancel();
		// A cancelled task frees its saved position, and errors from doing so are ignored.
		if (pendingRow>=0) {
			try {
				this.rowLoader.freePosition(pendingRow);
			} catch (WDException e) {
			}
		}
	}
}
