/*
 * A drop-down Spinner for a WDCombo that paints the combo's inner frame and its own arrow button,
 * and reports click and focus events to a listener. performClick attaches the combo to a
 * ChampAdapter when the combo has an item source, marks a click as pending and notifies the
 * listener before opening the list. When window focus returns afterwards, onWindowFocusChanged
 * fires onFocusRegained once.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import fr.pcsoft.wdjava.ui.cadre.SkinFrame;
import fr.pcsoft.wdjava.ui.champs.ChampAdapter;
import fr.pcsoft.wdjava.ui.utils.ShapeUtils;

final class ComboSpinner extends Spinner {
    final WDCombo combo;
    private ComboSpinnerListener listener;
    private boolean clickPending = false;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean arrowVisible = combo.arrowButtonFrame != null;
        // The inner frame is drawn only when the spinner has no background of its own, and with a
        // SkinFrame inner frame the painted arrow is suppressed.
        if (getBackground() == null && combo.innerFrame != null) {
            combo.innerFrame.draw(canvas, this, null);
            if (combo.innerFrame instanceof SkinFrame) {
                arrowVisible = false;
            }
        }
        super.dispatchDraw(canvas);
        if (arrowVisible) {
            int arrowSize = WDCombo.DROPDOWN_BUTTON_WIDTH;
            int visibleHeight = getHeight();
            int arrowX = getWidth() - arrowSize;
            int arrowY = 0;
            // The button sits inside the frame border: with a height of 40 and a border of 2, it
            // is placed 2 in from the right and top and is 36 tall.
            if (combo.innerFrame != null) {
                int borderPx = combo.innerFrame.getBorderWidth();
                visibleHeight -= borderPx * 2;
                arrowX -= borderPx;
                arrowY += borderPx;
            }
            combo.arrowButtonFrame.drawArea(canvas, arrowX, arrowY, arrowSize, visibleHeight, null);
            // Math.ceil rounds the centring offset up, so with a 24-wide button and a 9-wide icon
            // the icon starts 8 in, not 7.
            int drawX = (int) (arrowX + Math.ceil((arrowSize - WDCombo.arrowIconSize) / 2.0));
            int drawY = (int) (arrowY + Math.ceil((visibleHeight - WDCombo.arrowIconSize) / 2.0));
            if (combo.arrowPaint == null) {
                combo.arrowPaint = new Paint();
            }
            ShapeUtils.drawArrow(canvas, drawX, drawY, WDCombo.arrowIconSize, 2, combo.arrowColor, combo.arrowPaint);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        boolean oldState = isEnabled();
        super.setEnabled(enabled);
        // Only a real change of enabled state, inside an open parent window, refreshes the list
        // data.
        if (oldState != isEnabled() && combo.getFenetreMere() != null && combo.getFenetreMere().isOuverte()) {
            combo.notifyDataSetChanged();
        }
    }

    final void setListener(ComboSpinnerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (clickPending && hasFocus) {
            clickPending = false;
            if (listener != null) {
                listener.onFocusRegained(this);
            }
        }
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (combo.itemSource != null && (adapter instanceof ChampAdapter)) {
            ((ChampAdapter) adapter).attach(combo);
        }
        clickPending = true;
        if (listener != null) {
            listener.onSpinnerClick(this);
        }
        return super.performClick();
    }

    ComboSpinner(WDCombo combo, Context context) {
        super(context, Spinner.MODE_DROPDOWN);
        this.combo = combo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
    }
}
