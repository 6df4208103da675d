/*
 * Declares a callback that receives the TooltipContent of a tooltip event.
 */
package fr.pcsoft.wdjava.ui.tooltip;

public interface TooltipListener {
	void onTooltipEvent(TooltipContent contenu);
}
