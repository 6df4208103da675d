/*
 * A list row view that draws one cell's markup text with its own color and font, and paints either
 * the list's selection drawable or its own background color beneath the text. bind loads the
 * display state, setPosition records the model index that onDraw uses to ask the selection model,
 * and onMeasure fixes the size to the list container's width and the stored row height.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.ui.champs.ListItemView;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.richtext.MarkupTextView;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ListeCell extends TextView implements ListItemView {
	final WDListe liste;

	private int rowHeight;

	@Override
	public void bind(final String csText, int textColor, final int flags, int backgroundColor, final StaticFont font, int height) {
		setTextColor(textColor);
		font.applyTo(this);
		// Under a direct-access data source, the list's line height replaces the height argument.
		if (liste.dataSource != null && liste.dataSource.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			rowHeight = liste._getHauteurLigne();
		} else {
			rowHeight = height;
		}
		MarkupTextView.setMarkupText(this, csText);
		ViewUtils.setEnabledAppearance(this, liste._getEtat() != 4);

		// Painted in onDraw instead of as the view background, which the constructor makes
		// transparent; a value of 0 paints nothing.
		this.backgroundColor = backgroundColor;
	}

	public ListeCell(WDListe liste, Context context) {
		super(context);
		this.liste = liste;
		rowHeight = liste._getHauteurLigne();
		setPadding(2, 0, 2, 0);
		setBackgroundColor(Color.TRANSPARENT);
		ViewUtils.setDisplayMode(this, 1);
	}

	private int backgroundColor = -1;

	@Override
	protected void onDraw(Canvas canvas) {
		int modeSelection = liste.selectionModel.getSelectionMode();
		// Modes 3 and multiple ask the selection model, after converting the position from model
		// to view index; unique mode uses this view's pressed or selected state; any other mode
		// draws no selection.
		if (((modeSelection == 3) || (modeSelection == WDListe.SELECTION_MULTIPLE))
				? liste.selectionModel.isSelected(liste.convertirIndiceModeleVersVue(position)) : ((modeSelection == WDListe.SELECTION_UNIQUE) && (isPressed() || isSelected()))) {
			if (liste.selectionDrawable != null) {
				liste.selectionDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
				liste.selectionDrawable.draw(canvas);
			}
		} else if (backgroundColor != 0) {
			canvas.drawColor(backgroundColor);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both measure specs are ignored, so the parent cannot shrink or grow the cell.
		setMeasuredDimension(liste.listContainer.getWidth(), rowHeight);
	}

	/**
	 * Stays -1 until setPosition is called.
	 */
	protected int position = -1;

	@Override
	public final void setPosition(int pos) {
		position = pos;
	}

	@Override
	public TextView asView() {
		return this;
	}
}
