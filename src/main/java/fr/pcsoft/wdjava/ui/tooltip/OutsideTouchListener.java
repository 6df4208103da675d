/*
 * Dismisses a tooltip popup when a touch lands outside it and consumes that event; any other event
 * is returned unhandled.
 */
package fr.pcsoft.wdjava.ui.tooltip;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final TooltipPopup popup;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
			return true;
		}
		return false;
	}

	OutsideTouchListener(TooltipPopup popup) {
		this.popup = popup;
	}
}
