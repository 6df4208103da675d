/*
 * On its application event, closes all connections registered with QueryManager.
 */
package fr.pcsoft.wdjava.database.hf.session;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class CloseListener extends ApplicationListener {

	@Override
	public void onEvent() {
		QueryManager.closeAllConnections();
	}
}
