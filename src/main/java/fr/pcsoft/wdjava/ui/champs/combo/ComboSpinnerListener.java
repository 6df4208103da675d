/*
 * Callbacks that a ComboSpinner fires on a click and when window focus returns after one.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

interface ComboSpinnerListener {
    void onSpinnerClick(ComboSpinner spinner);
    void onFocusRegained(ComboSpinner spinner);
}
