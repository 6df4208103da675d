/*
 * Adds to InfoProvider an int lookup by row position and column, with a truncate flag.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import fr.pcsoft.wdjava.ui.champs.InfoProvider;

public interface ListeInfoProvider extends InfoProvider {
    int getInfoXY(int pos, int col, boolean truncate);
}
