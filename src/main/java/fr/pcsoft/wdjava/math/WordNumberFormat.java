/*
 * Exception carrying only a message, passed straight to WDBaseException.
 */
package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.erreur.WDBaseException;

public class WordNumberFormat extends WDBaseException {
    public WordNumberFormat(final String message) {
        super(message);
    }
}
