/*
 * Exception with a numeric error code and a message. Only the (code, message) constructor sets the
 * code, so the other two report 0 from getErrorCode.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class CodedException extends WDBaseException {
	/**
	 * Stays 0 unless the (code, message) constructor is used.
	 */
	private int code = 0;

	public CodedException(int code, String message) {
		super(message);
		this.code = code;
	}

	public CodedException(String message) {
		super(message);
	}

	public CodedException(String message, String detail) {
		super(message, detail);
	}

	@Override
	public int getErrorCode() {
		return code;
	}
}
