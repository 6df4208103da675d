package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.champs.FieldInterface;

public interface ComboOwner extends FieldInterface {
    Object creerItem(String label, String value);
    void deroule();
    void enroule();
}
