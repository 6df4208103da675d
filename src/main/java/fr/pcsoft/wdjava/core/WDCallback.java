package fr.pcsoft.wdjava.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Procédure WLangage rappelée par le runtime (fin d'une demande, évènement d'un capteur...). Les paramètres
 * passés au-delà de ceux que la procédure reçoit sont ignorés.
 */
public class WDCallback
{
	/** Procédures déjà rappelées, par nom (fromName). */
	private static final HashMap<String, Procedure> procedures = new HashMap<>();

	private Procedure procedure;
	private final int nbParametres;

	private WDCallback(Procedure procedure, int nbParametres)
	{
		this.procedure = procedure;
		this.nbParametres = nbParametres;
	}

	/**
	 * Callback sur une procédure. pNbParametres : nombre de paramètres passés, -1 pour ceux de la procédure.
	 * pRetenir : la procédure pourra être retrouvée par son nom (fromName).
	 */
	public static WDCallback create(Procedure pProcedure, int pNbParametres, boolean pRetenir)
	{
		if (pProcedure == null)
			return null;
		if (pRetenir)
		{
			synchronized (procedures)
			{
				procedures.put(pProcedure.getNom().toLowerCase(), pProcedure);
			}
		}
		return new WDCallback(pProcedure, pNbParametres);
	}

	/** Callback sur la procédure de ce nom déjà rappelée ; null si aucune ne porte ce nom. */
	public static WDCallback fromName(String pNom, int pNbParametres, Object pContexte, int pOptions)
	{
		Procedure procedure;
		synchronized (procedures)
		{
			procedure = procedures.get(pNom.toLowerCase());
		}
		return procedure != null ? new WDCallback(procedure, pNbParametres) : null;
	}

	public String getName()
	{
		return procedure != null ? procedure.getNom() : "";
	}

	public int getParameterCount()
	{
		if (procedure == null)
			return 0;
		return nbParametres >= 0 ? nbParametres : procedure.getNbParametres();
	}

	/** Exécute la procédure avec les paramètres qu'elle reçoit ; rend sa valeur de retour. */
	public WDObjet execute(WDObjet... pParametres)
	{
		final Procedure p = procedure;
		if (p == null)
			return null;
		final int nb = Math.min(getParameterCount(), pParametres.length);
		final WDObjet[] parametres = new WDObjet[nb];
		System.arraycopy(pParametres, 0, parametres, 0, nb);
		return p.executer(parametres);
	}

	/** Exécution avec options d'appel (les mêmes règles de paramètres). */
	public WDObjet execute(int pOptions, WDObjet[] pParametres)
	{
		return execute(pParametres);
	}

	/** Libère la procédure : le callback ne l'appelle plus. */
	public void release()
	{
		procedure = null;
	}

	public static WDEntier4 createEntier(int pValeur)
	{
		return new WDEntier4(pValeur);
	}

	public static WDReel createReel(double pValeur)
	{
		return new WDReel(pValeur);
	}

	public static WDObjet toParameter(int pValeur)
	{
		return new WDEntier4(pValeur);
	}

	public static WDObjet fromInt(int pValeur)
	{
		return new WDEntier4(pValeur);
	}

	public static WDObjet fromBoolean(boolean pValeur)
	{
		return new WDBooleen(pValeur);
	}

	/** Callback sur la procédure nom que porte l'objet (sa méthode fWD_nom, une procédure de fenêtre) ; null s'il n'en a pas. */
	public static WDCallback fromMethod(final String pNom, final Object pCible)
	{
		for (final Method m : pCible.getClass().getMethods())
		{
			if (m.getName().equalsIgnoreCase("fWD_" + pNom))
			{
				return create(new Procedure()
				{
					@Override
					public String getNom()
					{
						return pNom;
					}

					@Override
					public int getNbParametres()
					{
						return m.getParameterCount();
					}

					@Override
					public WDObjet executer(WDObjet[] parametres)
					{
						Object[] valeurs = new Object[m.getParameterCount()];
						System.arraycopy(parametres, 0, valeurs, 0, Math.min(parametres.length, valeurs.length));
						try
						{
							Object resultat = m.invoke(pCible, valeurs);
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
				}, -1, false);
			}
		}
		return null;
	}
}
