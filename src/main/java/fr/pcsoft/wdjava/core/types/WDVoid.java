/*
 * Stands for no value: it reads as empty text and reports isNull, and nothing is stored.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur renvoyée par une procédure qui ne renvoie rien : vide, fausse, nulle.
 */
public class WDVoid extends WDObjet
{
	public WDVoid(String nomProcedure)
	{
	}

	@Override
	public String getString()
	{
		return "";
	}

	@Override
	public boolean isNull()
	{
		return true;
	}
}
