/*
 * Field component contract adding item creation from a label and value, plus deroule and enroule.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.champs.ChampComponent;

public interface ComboOwner extends ChampComponent {
    Object creerItem(String label, String value);
    void deroule();
    void enroule();
}
