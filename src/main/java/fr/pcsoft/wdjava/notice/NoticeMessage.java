/*
 * Exception type that carries only a message, passed as it stands to the WDBaseException
 * constructor.
 */
package fr.pcsoft.wdjava.notice;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class NoticeMessage extends WDBaseException {
	public NoticeMessage(String message) {
		super(message);
	}
}
