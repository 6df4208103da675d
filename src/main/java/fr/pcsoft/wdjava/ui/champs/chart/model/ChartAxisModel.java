/*
 * Display settings of one chart axis, kept by ChartModel for X and for Y. Only the colours and the
 * level count can change here; the maximum unit stays YEAR and the visible range stays 0.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import android.graphics.Color;

import fr.pcsoft.wdjava.ui.champs.chart.render.TimeUnit;
import fr.pcsoft.wdjava.ui.color.ColorValue;

/**
 * Axe d'un graphe : couleurs de ses lignes et de ses libellés, nombre de rangées de libellés d'un axe de temps
 * (l'unité de base puis les unités supérieures, jusqu'à l'unité maximale), plage visible (0 : tout), masques des
 * libellés par unité.
 */
public class ChartAxisModel
{
	private ColorValue couleurLigne = new ColorValue(Color.GRAY);
	private ColorValue couleurLibelle = new ColorValue(Color.BLACK);
	private int nbRangees = 2;
	private TimeUnit uniteMax = TimeUnit.YEAR;
	private long plageVisible = 0;

	public ColorValue getLineColor()
	{
		return couleurLigne;
	}

	public ColorValue getLabelColor()
	{
		return couleurLibelle;
	}

	public void setCouleurs(ColorValue ligne, ColorValue libelle)
	{
		couleurLigne = ligne;
		couleurLibelle = libelle;
	}

	public long getVisibleRange()
	{
		return plageVisible;
	}

	public int getLevelCount()
	{
		return nbRangees;
	}

	public void setLevelCount(int nbRangees)
	{
		this.nbRangees = nbRangees;
	}

	public TimeUnit getMaxUnit()
	{
		return uniteMax;
	}

	/** Masque WLangage des libellés de l'unité. */
	public String getLabelPattern(TimeUnit unite)
	{
		// Units not listed, YEAR for instance, use the year-only mask; milliseconds share the
		// seconds mask.
		switch (unite)
		{
			case MILLISECOND:
			case SECOND:
				return "HH:mm:SS";
			case MINUTE:
			case HOUR:
				return "HH:mm";
			case DAY_OF_MONTH:
				return "JJ/MM";
			case MONTH:
				return "MM/AAAA";
			default:
				return "AAAA";
		}
	}
}
