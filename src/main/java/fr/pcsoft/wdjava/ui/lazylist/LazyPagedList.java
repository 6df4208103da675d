/*
 * A lazy list that loads its rows through one ListItemLoader, which createLoader builds and onLoad
 * restarts. cancelLoad stops a running loader, release drops it, and waitForLoader pumps UI events
 * until it finishes.
 */
package fr.pcsoft.wdjava.ui.lazylist;

import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.utils.EventPump;

public class LazyPagedList extends AbstractLazyList {

	private ListItemLoader loader = null;

	public LazyPagedList(ListField controle) {
		super(controle);
	}

	@Override
	protected void createLoader() {
		loader = new ListItemLoader(this);
	}

	@Override
	public void onRowsRemoved(int iNbNewLigne) {
		super.onRowsRemoved(iNbNewLigne);
		control.onValueChanged();
	}

	@Override
	protected void cancelLoad() {
		if (this.loader != null && this.loader.isRunning()) {
			this.loader.stop();
		}
	}

	@Override
	public void release() {
		super.release();
		cancelLoad();
		this.loader = null;
	}

	@Override
	protected void onLoad() {
		if (this.loader == null) {
			return;
		}
		if (loader.isRunning()) {
			loader.stop();
		}
		// Each load reads at least 20 rows per page: for example, 12 visible rows give 20, and 35
		// give 35.
		pageSize = Math.max(20, getVisibleItemCount()); 
		this.loader.start();
	}

	public void waitForLoader() {
		try {
			if (loader == null) {
				return;
			}
			// Pending events are processed while waiting so the loader can progress; a failure
			// while pumping ends the wait early.
			while (loader.isRunning()) {
				try {
					EventPump.processEvents();
				} catch (Exception e) {
					break;
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

}
