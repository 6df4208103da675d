/*
 * Default listener for a combo's spinner: each click hands the spinner to
 * ViewUtils.prepareForPopup before the list opens, and regained focus is ignored.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class DefaultComboSpinnerListener implements ComboSpinnerListener {
    final WDCombo combo;

    DefaultComboSpinnerListener(WDCombo combo) {
        this.combo = combo;
    }

    @Override
    public void onSpinnerClick(ComboSpinner spinner) {
        ViewUtils.prepareForPopup(spinner);
    }

    @Override
    public void onFocusRegained(ComboSpinner spinner) {
    }
}
