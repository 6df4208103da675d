/*
 * Non-instantiable helper that wraps an int in a new WDEntier4, creating one object per call.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Alloue l'entier WLangage qui porte une valeur (paramètre passé à une procédure WLangage).
 */
public final class IntegerAllocator
{
	private IntegerAllocator()
	{
	}

	public static WDObjet allocate(int valeur)
	{
		return new WDEntier4(valeur);
	}
}
