/*
 * Stores named matrices in a map that all threads share through
 * WDAppelContexte.getContexte(Class), which is why every method is synchronized.
 */
package fr.pcsoft.wdjava.core.context;

import java.util.HashMap;
import java.util.Locale;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.math.Matrix2;

/**
 * Contexte des fonctions de matrices : les matrices de l'application, par nom (sans tenir compte de la casse).
 */
public final class WDContexteMath
{
	private final HashMap<String, Matrix2> matrices = new HashMap<>();

	/** Ajoute la matrice, ou remplace celle de même nom. */
	public synchronized void addMatrix(Matrix2 matrice)
	{
		matrices.put(cle(matrice.getName()), matrice);
	}

	/**
	 * Matrice de ce nom ; si elle n'existe pas : null, ou une erreur si doitExister.
	 */
	public synchronized Matrix2 getMatrix(String nom, boolean doitExister)
	{
		Matrix2 matrice = matrices.get(cle(nom));
		if (matrice == null && doitExister) {
			// raiseError throws, so null is returned only when doitExister is false.
			WDErreurManager.raiseError("La matrice " + nom + " n'existe pas.");
		}
		return matrice;
	}

	public synchronized void removeMatrix(String nom)
	{
		matrices.remove(cle(nom));
	}

	private static String cle(String nom)
	{
		// Upper-cased with Locale.ROOT so "mat1" and "MAT1" share a key whatever the device
		// locale.
		return nom.toUpperCase(Locale.ROOT);
	}
}
