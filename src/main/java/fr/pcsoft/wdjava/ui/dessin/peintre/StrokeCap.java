/*
 * The shapes a line end can take.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Extrémité d'un trait.
 */
public enum StrokeCap
{
	BUTT, ROUNDED, SQUARE
}
