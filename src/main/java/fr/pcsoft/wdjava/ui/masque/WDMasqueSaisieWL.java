/*
 * A text holder that takes the mask a WLangage procedure assigns to it and hands it back as its
 * string value.
 */
package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Masque de saisie écrit en WLangage : la procédure du projet qui l'ouvre (ProjectBridge.openMask) le reçoit en
 * instance et y affecte le masque.
 */
public class WDMasqueSaisieWL extends WDObjet
{
	/**
	 * Empty until the procedure assigns a mask.
	 */
	private String masque = "";

	@Override
	public String getString()
	{
		return masque;
	}

	@Override
	public void setValeur(String valeur)
	{
		masque = valeur;
	}
}
