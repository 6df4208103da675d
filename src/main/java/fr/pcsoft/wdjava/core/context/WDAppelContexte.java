/*
 * Per-thread call context: each thread gets its own instance on its first getContexte call. It
 * holds a stack of running procedure names, the last error message, a pending non-fatal error and
 * the element whose code runs. Entries are pushed by debutProcedure or pushCall and popped by
 * finProcedure or popCall, so every push needs a pop on the same thread. A separate static map
 * holds one application-wide module context per class.
 */
package fr.pcsoft.wdjava.core.context;

import android.app.Activity;

import java.util.ArrayDeque;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.ComponentBase;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.ui.Element;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;

/**
 * Contexte d'appel d'un thread : la pile des procédures en cours et la dernière erreur.
 */
public final class WDAppelContexte extends WDContexte
{
	/**
	 * One instance per thread, created lazily, so the errors and call stacks of different threads
	 * never mix.
	 */
	private static final ThreadLocal<WDAppelContexte> contextes = new ThreadLocal<WDAppelContexte>()
	{
		@Override
		protected WDAppelContexte initialValue()
		{
			return new WDAppelContexte();
		}
	};

	/**
	 * Static, so every thread shares the same language settings.
	 */
	private static final LanguageSettings optionsLinguistiques = new LanguageSettings();

	private final ArrayDeque<String> procedures = new ArrayDeque<>();
	private String messageErreur = null;
	private WDErreurNonFatale erreurNonFatale = null;
	private Element elementCourant;

	private WDAppelContexte()
	{
	}

	/** Contexte d'appel du thread courant. */
	public static WDAppelContexte getContexte()
	{
		return contextes.get();
	}

	public LanguageSettings getLanguageSettings()
	{
		return optionsLinguistiques;
	}

	public void debutProcedure(String nomProcedure)
	{
		procedures.push(nomProcedure);
	}

	public void finProcedure()
	{
		// poll rather than pop: an extra end on an empty stack returns null instead of throwing.
		procedures.poll();
	}

	/**
	 * Indique si l'appel en cours sur l'élément a le mode donné. Aucun appel ne porte de mode pour
	 * l'instance : toujours faux, le focus est alors donné directement.
	 */
	public boolean hasMode(int mode, Element element)
	{
		return false;
	}

	/** Dernière erreur, ou "" si aucune. */
	public String getMessageErreur()
	{
		return messageErreur != null ? messageErreur : "";
	}

	public void setMessageErreur(String message)
	{
		messageErreur = message;
	}

	/** Fenêtre de l'activité courante, null si l'activité courante n'affiche pas de fenêtre. */
	public Fenetre getCurrentWindow()
	{
		Activity activite = ActivityLauncher.getCurrentActivity();
		return activite instanceof WDActivite ? ((WDActivite) activite).getWDFenetre() : null;
	}

	/** L'élément dont le code s'exécute (le champ d'un événement), ou null. */
	public Element getElementCourant()
	{
		return elementCourant;
	}

	/** Change l'élément dont le code s'exécute ; renvoie le précédent (à remettre en fin de code). */
	public Element setElementCourant(Element element)
	{
		Element precedent = elementCourant;
		elementCourant = element;
		// Callers keep the returned element and pass it back when their code ends, so nested
		// events restore the outer one.
		return precedent;
	}

	public WDProjet getProjet()
	{
		return AppContext.getInstance().getProject();
	}

	/**
	 * Concurrent map: computeIfAbsent runs the factory at most once per class, even when threads
	 * race.
	 */
	private static final java.util.Map<Class<?>, Object> contextesModules = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Contexte d'un module du runtime (les matrices de WDContexteMath par exemple), commun à toute
	 * l'application, créé au premier appel par son constructeur sans paramètre.
	 */
	public static <T> T getContexte(Class<T> classe)
	{
		return classe.cast(contextesModules.computeIfAbsent(classe, c -> {
			try {
				// Needs an accessible no-argument constructor; any failure surfaces as
				// IllegalStateException.
				return c.getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}));
	}

	/** La fonction appelée sur le composant est la procédure en cours (sous le nom du composant s'il en a un). */
	@Override
	public void pushCall(int fonction, ComponentBase composant)
	{
		// Named elements push their name; any other component pushes the function number as text,
		// so function 42 gives "42".
		debutProcedure(composant instanceof Element ? ((Element) composant).getName() : String.valueOf(fonction));
	}

	@Override
	public void popCall()
	{
		finProcedure();
	}

	/** Mémorise une erreur non fatale (ErreurDétectée). */
	public void setNonFatalError(WDErreurNonFatale erreur)
	{
		erreurNonFatale = erreur;
		// Copying the message makes the non-fatal error visible to getMessageErreur as well.
		messageErreur = erreur.getMessage();
	}

	/** Vrai si une erreur non fatale attend d'être lue (fatale : une erreur fatale, qui ne reste pas ici). */
	public boolean hasError(boolean fatale)
	{
		// hasError(true) is always false, because fatal errors are thrown, not stored.
		return !fatale && erreurNonFatale != null;
	}

	/** L'erreur non fatale en attente, qui est alors lue (null s'il n'y en a pas). */
	public WDErreurNonFatale getNonFatalError()
	{
		WDErreurNonFatale erreur = erreurNonFatale;
		// Cleared on read, so a second call returns null until another error is stored.
		erreurNonFatale = null;
		return erreur;
	}
}
