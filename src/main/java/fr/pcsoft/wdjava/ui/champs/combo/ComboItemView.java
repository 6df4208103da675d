/*
 * A TextView used as one row of a combo's list; bind styles it with text colours, font, markup
 * text, background colour and a fixed row height.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.ListItemView;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.richtext.MarkupTextView;
import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ComboItemView extends TextView implements ListItemView {
    final WDCombo combo;
    private int itemHeight = 48;
    /**
     * -1 is opaque white as an ARGB int until bind supplies a colour.
     */
    private int backgroundColor = -1;
    protected int textColor = -1;

    public ComboItemView(WDCombo combo, Context context) {
        super(context);
        this.combo = combo;
        setPadding(MathUtils.paddingStart, 0, MathUtils.paddingEnd, 0);
        setBackgroundColor(Color.TRANSPARENT);
        ViewUtils.setDisplayMode(this, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painting the row colour only when the row is neither selected nor pressed leaves the
        // view's own background visible in those states.
        if (!isSelected() && !isPressed()) {
            canvas.drawColor(backgroundColor);
        }
        super.onDraw(canvas);
    }

    @Override
    public void bind(String text, int defaultColor, int selectedColor, int bgColor, StaticFont font, int height) {
        ViewUtils.setTextColors(this, defaultColor, selectedColor, defaultColor);
        font.applyTo(this);
        itemHeight = height;
        MarkupTextView.setMarkupText(this, text);
        backgroundColor = bgColor;
    }

    @Override
    public final void setItemTextColor(int color) {
        textColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from normal text measurement, but height is always itemHeight (48 before
        // bind), whatever the parent's height spec.
        setMeasuredDimension(getMeasuredWidth(), itemHeight);
    }

    @Override
    public TextView asView() {
        return this;
    }
}
