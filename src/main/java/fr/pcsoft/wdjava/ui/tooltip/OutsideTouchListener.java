package fr.pcsoft.wdjava.ui.tooltip;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final TooltipPopup mo;

	@Override
	public boolean onTouch(View arg0, MotionEvent pEvent) {
		if (pEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
			mo.dismiss();
			return true;
		}
		return false;
	}

	OutsideTouchListener(TooltipPopup mo) {
		this.mo = mo;
	}
}
