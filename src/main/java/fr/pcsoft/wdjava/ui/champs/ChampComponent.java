/*
 * Identity and persistence bookkeeping for a field: a QUID, a checksum, and the name of its
 * persistence node, stored by one setter together with the support type it was computed for.
 */
package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.Element;

/**
 * Champ d'une fenêtre vu par ceux qui le suivent (écouteurs de champ, persistance) : son identité et son
 * noeud de persistance.
 */
public interface ChampComponent extends Element
{
	long getQUID();

	String getChecksum();

	/** Nom du noeud sous lequel la valeur persistante du champ est rangée, "" s'il n'est pas encore calculé. */
	String getNomNoeudPersistance();

	/** Type du support de persistance pour lequel le nom du noeud a été calculé. */
	int getTypeSupportPersistance();

	void setNomNoeudPersistance(String nom, int typeSupport);
}
