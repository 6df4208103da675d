/*
 * Extends Element for persistence code. It narrows getFenetreMere to return a WDFenetre and adds
 * tests for window, column and field, the parent link, and a setter for the persistence node name
 * and storage type.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Elément d'une fenêtre vu par la persistance : sa nature (fenêtre, colonne, champ), son parent, sa fenêtre et le
 * noeud sous lequel ses valeurs persistantes sont rangées.
 */
public interface WDElement extends Element
{
	boolean isFenetre();

	boolean isColonne();

	boolean isChamp();

	/** Elément qui le contient : la table d'une colonne, le conteneur ou la fenêtre d'un champ. */
	WDElement getPere();

	WDFenetre getFenetreMere();

	void setNomNoeudPersistance(String nom, int typeSupport);
}
