/*
 * Wraps a WLangage procedure as a reflected public method whose name carries the fWD_ prefix,
 * bound to the object that owns it. get resolves a bare name against the current window first and
 * then against the project's collections. Each lookup goes through find, which scans the target's
 * public methods case-insensitively and, if asked, by arity. executer invokes the bound method,
 * padding or truncating the WDObjet arguments to its arity and unwrapping
 * InvocationTargetException so callers see the procedure's own error. Subclasses built with the
 * no-argument constructor carry no method and must override getNom, getNbParametres and executer.
 */
package fr.pcsoft.wdjava.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Procédure WLangage (type Procédure) : la méthode fWD_<nom> de l'objet qui la porte, une fenêtre (procédure
 * locale) ou une collection de procédures du projet (procédure globale, méthode statique), à paramètres WDObjet.
 * Les exécuteurs de procédures automatiques, les callbacks (WDCallback) et le bridge du projet la trouvent tous
 * par find. Une procédure écrite en Java (sous-classe) redéfinit getNom, getNbParametres et executer.
 */
public class Procedure
{
	/**
	 * Prefix that turns a procedure name into its Java method name: procedure Calcul is method
	 * fWD_Calcul.
	 */
	private static final String PREFIXE = "fWD_";

	/**
	 * Both fields are null only in subclasses built by the protected constructor, which override
	 * every member that reads them.
	 */
	private final Object cible;
	private final Method methode;

	private Procedure(Object cible, Method methode)
	{
		this.cible = cible;
		this.methode = methode;
	}

	protected Procedure()
	{
		this(null, null);
	}

	/**
	 * Procédure de ce nom vue du code en cours : locale à MaFenêtre, sinon globale à une collection du projet ;
	 * null si aucune.
	 */
	public static Procedure get(String nom)
	{
		WDFenetre fenetre = WDContexte.getMaFenetre();
		// A local procedure of the current window hides a global one of the same name, because the
		// collection loop below only searches while nothing has been found.
		Procedure procedure = fenetre != null ? find(fenetre, PREFIXE + nom, -1) : null;
		WDProjet projet = WDProjet.getInstance();
		if (projet != null)
		{
			for (WDCollProcAndroid collection : projet.getCollections())
			{
				// The first collection in getCollections order that has the method wins; later
				// collections are still iterated but not searched.
				if (procedure == null)
				{
					procedure = find(collection, PREFIXE + nom, -1);
				}
			}
		}
		return procedure;
	}

	/**
	 * Méthode publique nomMethode (sans tenir compte de la casse) de la cible, à nbParametres paramètres
	 * (-1 : quel qu'en soit le nombre) ; null si la cible n'en a pas.
	 */
	public static Procedure find(Object cible, String nomMethode, int nbParametres)
	{
		for (Method methode : cible.getClass().getMethods())
		{
			// getMethods includes inherited public methods and the first match in its order is
			// taken, so with nbParametres -1 an overloaded name yields whichever overload comes
			// first.
			if (methode.getName().equalsIgnoreCase(nomMethode) && (nbParametres < 0 || methode.getParameterCount() == nbParametres))
			{
				return new Procedure(cible, methode);
			}
		}
		return null;
	}

	/** Nom de la procédure (sans le préfixe de sa méthode). */
	public String getNom()
	{
		String nom = methode.getName();
		// Example: fWD_Calcul gives Calcul, while a method found without the prefix keeps its full
		// name.
		return nom.startsWith(PREFIXE) ? nom.substring(PREFIXE.length()) : nom;
	}

	/** Nombre de paramètres que la procédure reçoit. */
	public int getNbParametres()
	{
		return methode.getParameterCount();
	}

	/**
	 * Exécute la procédure : les paramètres manquants valent null, ceux en trop sont ignorés. Rend sa valeur de
	 * retour (null si elle n'en a pas) ; une erreur de la procédure est relancée telle quelle.
	 */
	public WDObjet executer(WDObjet[] parametres)
	{
		// Arity comes from the method: with 3 parameters and 1 argument, the last two slots stay
		// null; with 5 arguments, only the first 3 are copied.
		Object[] valeurs = new Object[methode.getParameterCount()];
		System.arraycopy(parametres, 0, valeurs, 0, Math.min(parametres.length, valeurs.length));
		try
		{
			Object resultat = methode.invoke(cible, valeurs);
			return resultat instanceof WDObjet ? (WDObjet) resultat : null;
		}
		catch (InvocationTargetException e)
		{
			// Errors are rethrown unwrapped and runtime exceptions as they are; a checked cause is
			// wrapped in RuntimeException because executer declares no checked exceptions.
			if (e.getCause() instanceof Error)
			{
				throw (Error) e.getCause();
			}
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return getNom();
	}
}
