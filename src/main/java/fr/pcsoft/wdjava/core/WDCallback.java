package fr.pcsoft.wdjava.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Procédure WLangage appelée par le runtime (rappel) : la méthode fWD_<nom> de l'objet qui la porte (fenêtre ou
 * collection de procédures), dont les paramètres sont des WDObjet.
 */
public class WDCallback
{
	private final Object cible;
	private final Method methode;

	private WDCallback(Object cible, Method methode)
	{
		this.cible = cible;
		this.methode = methode;
	}

	/** Le rappel de la procédure nom portée par la cible (un objet, ou une classe pour une procédure globale), ou null. */
	public static WDCallback fromName(String nom, Object cible)
	{
		Class<?> classe = cible instanceof Class ? (Class<?>) cible : cible.getClass();
		for (Method m : classe.getMethods())
		{
			if (m.getName().equalsIgnoreCase("fWD_" + nom))
			{
				return new WDCallback(cible instanceof Class ? null : cible, m);
			}
		}
		return null;
	}

	public String getName()
	{
		return methode.getName().substring(4);
	}

	public int getParameterCount()
	{
		return methode.getParameterCount();
	}

	/** Appelle la procédure ; les paramètres manquants valent null, ceux en trop sont ignorés. */
	public WDObjet execute(WDObjet[] parametres)
	{
		Object[] valeurs = new Object[methode.getParameterCount()];
		System.arraycopy(parametres, 0, valeurs, 0, Math.min(parametres.length, valeurs.length));
		try
		{
			Object resultat = methode.invoke(cible, valeurs);
			return resultat instanceof WDObjet ? (WDObjet) resultat : null;
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
