/*
 * Exception built on WDBaseException from a message and, optionally, a separate debug message.
 */
package fr.pcsoft.wdjava.database.hf.session;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class HfException extends WDBaseException {

	public HfException(String message, String debugMessage) {
		super(message, debugMessage);
	}

	public HfException(String message) {
		super(message);
	}
}
