/*
 * The ways two line segments can meet.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Jointure des segments d'un trait.
 */
public enum StrokeJoin
{
	MITER, ROUND, BEVEL
}
