/*
 * Binds a Procedure to the number of arguments the runtime passes when it calls back. Every
 * callback is built by create, either directly or after a name lookup in fromName, fromMethod or
 * find. fromName first consults a static registry keyed by lower-case name, which create fills
 * when asked to retain a procedure, so a retained procedure is found again without searching
 * windows or collections. execute trims the runtime's arguments to the callback's count before
 * handing them to Procedure.executer. release detaches the procedure, so later calls return null.
 */
package fr.pcsoft.wdjava.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Procédure WLangage rappelée par le runtime (timer, fin d'une demande, évènement d'un capteur...) : une
 * Procedure et le nombre de paramètres qui lui sont passés. Les paramètres passés au-delà sont ignorés.
 */
public class WDCallback
{
	/** Procédures déjà rappelées, par nom (fromName). */
	private static final HashMap<String, Procedure> procedures = new HashMap<>();

	/**
	 * Not final because release clears it.
	 */
	private Procedure procedure;
	private final int nbParametres;

	private WDCallback(Procedure procedure, int nbParametres)
	{
		this.procedure = procedure;
		this.nbParametres = nbParametres;
	}

	/**
	 * Callback sur une procédure ; null sans procédure. nbParametres : nombre de paramètres passés, -1 pour ceux
	 * de la procédure. retenir : la procédure pourra être retrouvée par son nom (fromName).
	 */
	public static WDCallback create(Procedure procedure, int nbParametres, boolean retenir)
	{
		if (procedure == null)
		{
			return null;
		}
		if (retenir)
		{
			synchronized (procedures)
			{
				// The key is the lower-cased name, so fromName matches case-insensitively;
				// retaining a second procedure of the same name replaces the first.
				procedures.put(procedure.getNom().toLowerCase(), procedure);
			}
		}
		return new WDCallback(procedure, nbParametres);
	}

	/**
	 * Callback sur la procédure de ce nom : une procédure déjà rappelée, sinon celle que porte la cible si elle est
	 * donnée, sinon celle que voit le code en cours (Procedure.get) ; null si aucune ne porte ce nom. Les options
	 * ne sont pas utilisées ici.
	 */
	public static WDCallback fromName(String nom, int nbParametres, Object cible, int options)
	{
		Procedure procedure;
		synchronized (procedures)
		{
			// The registry takes precedence over the explicit target: a retained procedure of this
			// name is returned even when cible is given.
			procedure = procedures.get(nom.toLowerCase());
		}
		if (procedure == null)
		{
			procedure = cible != null ? Procedure.find(cible, "fWD_" + nom, -1) : Procedure.get(nom);
		}
		return create(procedure, nbParametres, false);
	}

	/** Callback sur la procédure de ce nom d'une collection du projet, à nbParametres paramètres ; null si absente. */
	public static WDCallback find(WDCollProcAndroid collection, String nom, int nbParametres)
	{
		return create(Procedure.find(collection, "fWD_" + nom, nbParametres), nbParametres, false);
	}

	public String getName()
	{
		return procedure != null ? procedure.getNom() : "";
	}

	public int getParameterCount()
	{
		if (procedure == null)
		{
			return 0;
		}
		// -1 means the procedure's own count: a three-parameter procedure created with -1 receives
		// three arguments.
		return nbParametres >= 0 ? nbParametres : procedure.getNbParametres();
	}

	/** Exécute la procédure avec les paramètres qu'elle reçoit ; rend sa valeur de retour (null une fois libéré). */
	public WDObjet execute(WDObjet... parametres)
	{
		// The field is read once into a local, so a release on another thread cannot null it
		// between the check and the call.
		final Procedure p = procedure;
		if (p == null)
		{
			return null;
		}
		// Passes at most getParameterCount arguments, and fewer if fewer were given. Count 2 with
		// 3 supplied passes 2; count 2 with 1 supplied passes 1, and executer fills the rest with
		// null.
		final WDObjet[] passes = new WDObjet[Math.min(getParameterCount(), parametres.length)];
		System.arraycopy(parametres, 0, passes, 0, passes.length);
		return p.executer(passes);
	}

	/** Exécution avec options d'appel (non utilisées ici) : les mêmes règles de paramètres. */
	public WDObjet execute(int options, WDObjet[] parametres)
	{
		return execute(parametres);
	}

	/** Libère la procédure : le callback ne l'appelle plus. */
	public void release()
	{
		procedure = null;
	}

	public static WDEntier4 createEntier(int valeur)
	{
		return new WDEntier4(valeur);
	}

	public static WDReel createReel(double valeur)
	{
		return new WDReel(valeur);
	}

	/**
	 * toParameter and fromInt build the same four-byte integer as createEntier; fromBoolean wraps
	 * a boolean.
	 */
	public static WDObjet toParameter(int valeur)
	{
		return new WDEntier4(valeur);
	}

	public static WDObjet fromInt(int valeur)
	{
		return new WDEntier4(valeur);
	}

	public static WDObjet fromBoolean(boolean valeur)
	{
		return new WDBooleen(valeur);
	}

	/** Callback sur la procédure nom que porte l'objet (sa méthode fWD_nom, une procédure de fenêtre) ; null s'il n'en a pas. */
	public static WDCallback fromMethod(final String pNom, final Object pCible)
	{
		for (final Method m : pCible.getClass().getMethods())
		{
			if (m.getName().equalsIgnoreCase("fWD_" + pNom))
			{
				// The anonymous Procedure reports pNom as given, not the method's own spelling,
				// and -1 makes every parameter of the method receive an argument.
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
							// Any cause that is not a RuntimeException, Error included, reaches
							// the caller wrapped in RuntimeException.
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
