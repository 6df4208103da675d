/*
 * Static checks on procedure arguments: a class check that raises an error, and an in-place
 * replacement of arguments by their values for deferred treatments.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Contrôle des paramètres reçus par les procédures.
 */
public final class WDParametre
{
	private WDParametre()
	{
	}

	/** Le paramètre numero doit être un objet de la classe donnée : il est rendu tel quel, sinon erreur. */
	public static WDObjet traiterParametreClasse(WDObjet parametre, int numero, boolean local, Class<?> classe, int type)
	{
		// isInstance is false for null, so a missing object also raises the error; raiseError
		// throws, so the return is reached only for a matching object.
		if (!classe.isInstance(parametre)) {
			WDErreurManager.raiseError("Paramètre " + numero + " : un objet " + classe.getSimpleName() + " est attendu, "
				+ (parametre == null ? "aucun objet" : parametre.getNomType()) + " reçu");
		}
		return parametre;
	}

	/**
	 * Paramètres d'un traitement différé (timer, thread) : chacun est remplacé par la valeur qu'il désigne, que
	 * le traitement lit au moment où il s'exécute.
	 */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres)
	{
		for (int i = 0; i < parametres.length; ++i) {
			// Null entries stay null; the caller's array itself is changed.
			if (parametres[i] != null) {
				parametres[i] = parametres[i].getValeur();
			}
		}
	}
}
