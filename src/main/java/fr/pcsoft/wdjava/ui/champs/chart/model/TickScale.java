/*
 * Keeps the abscissa array it is given and reads it by point index.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

/**
 * Abscisse de chaque point d'un graphe (un instant en millisecondes pour un axe de temps, sinon le rang).
 */
public class TickScale
{
	private final long[] valeurs;

	public TickScale(long[] valeurs)
	{
		this.valeurs = valeurs;
	}

	public long getValue(int indice)
	{
		return valeurs[indice];
	}
}
