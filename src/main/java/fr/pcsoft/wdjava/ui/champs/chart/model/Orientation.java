/*
 * Axis direction returned by ChartModel, HORIZONTAL by default.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Sens de l'axe des abscisses.
 */
public enum Orientation
{
	HORIZONTAL, VERTICAL
}
