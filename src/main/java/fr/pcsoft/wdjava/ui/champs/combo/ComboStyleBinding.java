/*
 * A style property for a WDCombo that copies the combo's frames, background colour and label text
 * colour out to one style snapshot and applies another snapshot back. syncStyle first fills source
 * from the combo's current state when source is given, then applies the values that are set in
 * destination. A selection counts as present when the combo's selectedIndex is at least 0.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.StyleProperty;
import fr.pcsoft.wdjava.ui.champs.StyleValues;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ComboStyleBinding extends StyleProperty {
    private static final String LABEL_KEY = decryptString(stringToChars(""));
    final WDCombo combo;

    @Override
    public void syncStyle(StyleValues destination, StyleValues source) {
        if (source != null) {
            source.outerFrame = combo.outerFrame;
            source.innerFrame = combo.innerFrame;
            // Slot 2 of the colour table holds the background; an empty slot leaves
            // source.backgroundColor unchanged.
            ColorValue colorValue = combo.colorTable.get(2);
            if (colorValue != null) {
                source.backgroundColor = colorValue.getValue();
            }
            source.textColor = ColorUtils.getCached(combo.getCompLibelle().getCurrentTextColor()).getValue();
        }

        if (destination.outerFrame != null) {
            combo.setCadreExterieur(destination.outerFrame);
        }
        if (destination.innerFrame != null) {
            combo.setCadreInterne(destination.innerFrame);
        }
        // Zero counts as unset for both colours, so a colour whose int value is 0 can never be
        // applied through this path.
        if (destination.backgroundColor != 0) {
            combo.colorTable.set(2, ColorUtils.getColorValue(destination.backgroundColor));
        }
        if (destination.textColor != 0) {
            ViewUtils.setTextColor(combo.getCompLibelle(), ColorUtils.resolveColor(destination.textColor));
        }
    }

    @Override
    public String getLabel() {
        // The label is looked up as a localised message with no arguments.
        return ResourceLoader.getLocalMessage(LABEL_KEY, new String[0]);
    }

    ComboStyleBinding(WDCombo combo, ChampBase champ) {
        super(champ);
        this.combo = combo;
    }

    @Override
    public boolean allowsSelection() {
        return true;
    }

    @Override
    public boolean hasSelection() {
        return combo.selectedIndex >= 0;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decryptString(char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; ++i) {
            char c = chars[i];
            switch (i % 5) {
                case 0: c ^= 55; break;
                case 1: c ^= 40; break;
                case 2: c ^= 86; break;
                case 3: c ^= 105; break;
                default: c ^= 53;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (result[0] ^ 0x35);
        }
        return result;
    }
}
