/*
 * Value kinds of a time axis; ChartModel stores null instead for ranked points.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

/**
 * Type des instants d'un axe de temps.
 */
public enum AxisValueType
{
	DATE, TIME, DURATION, DATETIME
}
