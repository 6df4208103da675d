package fr.pcsoft.wdjava.core;

/**
 * Référence à une procédure WLangage, passée aux fonctions qui la rappellent (voir WDCallback) : son nom,
 * son nombre de paramètres et son exécution.
 */
public abstract class Procedure
{
	public abstract String getNom();

	/** Nombre de paramètres que la procédure reçoit. */
	public abstract int getNbParametres();

	/** Exécute la procédure ; rend sa valeur de retour (null si elle n'en a pas). */
	public abstract WDObjet executer(WDObjet[] parametres);

	@Override
	public String toString()
	{
		return getNom();
	}
}
