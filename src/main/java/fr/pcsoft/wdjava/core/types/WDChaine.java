package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne.
 */
public class WDChaine extends WDChaineU
{
	public WDChaine(String valeur)
	{
		super(valeur);
	}
}
