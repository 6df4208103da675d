/*
 * Placement choice read by TooltipPopup.show, where VERTICAL centres the bubble on the target's
 * height.
 */
package fr.pcsoft.wdjava.ui.tooltip;

/**
 * Sens dans lequel une bulle se place par rapport à ce qu'elle désigne : à côté (HORIZONTAL, au-dessus ou
 * au-dessous, la flèche sur le bord) ou en travers (VERTICAL).
 */
public enum TooltipOrientation
{
	HORIZONTAL,
	VERTICAL
}
