/*
 * Holds one project's windows, global variables, procedure collections, declared WDR queries and
 * colour palette, and keeps the running project in a static field. The generated subclass fills
 * these registries during construction. The launcher then calls declarerRessources,
 * initCollections and trtInitProjet in that order, and the base versions of these hooks do
 * nothing. The first window added becomes the main window because the map keeps insertion order.
 */
package fr.pcsoft.wdjava.core.application;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Projet : ses fenêtres, ses collections de procédures, ses variables globales et ses ressources.
 * La classe générée du projet le remplit dans son constructeur ; WDAbstractLanceur le crée puis le
 * démarre (declarerRessources, initCollections, trtInitProjet).
 */
public abstract class WDProjet implements IWDEnsembleElement
{
	/**
	 * Set by the constructor, cleared by finInstance when the last window finishes.
	 */
	private static WDProjet instance = null;

	/**
	 * Insertion-ordered so the first declared window stays first; re-adding a name replaces the
	 * window but keeps its original position.
	 */
	private final LinkedHashMap<String, WDFenetre> fenetres = new LinkedHashMap<>();
	/**
	 * Keys keep the case given at declaration; getVariableGlobale ignores case by scanning.
	 */
	private final HashMap<String, WDObjet> variablesGlobales = new HashMap<>();
	private final ArrayList<WDCollProcAndroid> collections = new ArrayList<>();
	/**
	 * Empty rather than null until a palette is set, so readers can take its length directly.
	 */
	private int[] paletteCouleurGabarit = new int[0];

	protected WDProjet()
	{
		// Valide dès les initialisations des champs de la classe dérivée (création des fenêtres)
		instance = this;
	}

	/** Projet en cours, ou null avant le lancement et après la fin de l'application. */
	public static WDProjet getInstance()
	{
		return instance;
	}

	static void finInstance()
	{
		instance = null;
	}

	/** Langues du projet ; la langue en cours est mémorisée dans le contexte de l'application. */
	public void setLangueProjet(int[] langues, int[] alphabets, int langueEnCours, boolean langueSysteme)
	{
		AppContext.getInstance().setLanguage(langueEnCours);
	}

	public void ajouterCollectionProcedures(WDCollProcAndroid collection)
	{
		collections.add(collection);
	}

	/** Collections de procédures du projet, dans l'ordre de leur déclaration. */
	public ArrayList<WDCollProcAndroid> getCollections()
	{
		// Returns the live list, so callers see later additions and can make their own.
		return collections;
	}

	/** Collection de procédures de ce nom (sans tenir compte de la casse), ou null. */
	public WDCollProcAndroid getCollectionByName(String nom)
	{
		// Linear scan in declaration order; the first name equal ignoring case wins, and a null
		// name matches nothing.
		for (WDCollProcAndroid collection : collections)
		{
			if (collection.getNomCollection().equalsIgnoreCase(nom))
			{
				return collection;
			}
		}
		return null;
	}

	public void setPaletteCouleurGabarit(int[] couleurs)
	{
		// Keeps the given array itself.
		paletteCouleurGabarit = couleurs;
	}

	public int[] getPaletteCouleurGabarit()
	{
		return paletteCouleurGabarit;
	}

	public void ajouterFenetre(String nom, WDFenetre fenetre)
	{
		fenetres.put(nom, fenetre);
	}

	/** Première fenêtre déclarée : celle qui s'ouvre au lancement. */
	public WDFenetre getFenetrePrincipale()
	{
		// Null when no window was declared; otherwise the first entry of the insertion-ordered
		// map.
		return fenetres.isEmpty() ? null : fenetres.values().iterator().next();
	}

	/** Fenêtres déclarées du projet. */
	Collection<WDFenetre> getFenetres()
	{
		return fenetres.values();
	}

	public void ajouterVariableGlobale(String nom, WDObjet variable)
	{
		variablesGlobales.put(nom, variable);
	}

	/** Fichier du projet fourni dans l'application : son chemin d'origine donne accès à la ressource Android. */
	public void ajouterFichierAssocie(String chemin, int idRessource, String destination)
	{
		ResourceManager.registerResource(chemin, idRessource, destination);
	}

	/** Dimensions de l'écran de conception (pixels à 160 dpi) ; 0 si non renseigné. */
	public int getInfoPlateforme(EWDInfoPlateforme info)
	{
		return 0;
	}

	protected void declarerRessources()
	{
	}

	public void initCollections()
	{
	}

	/** Code d'initialisation du projet. */
	public void trtInitProjet()
	{
	}

	public void terminaisonCollections()
	{
	}

	public abstract String getNomProjet();

	public abstract String getNomConfiguration();

	public abstract String getNomSociete();

	public abstract String getNomAPK();

	public abstract String getPackageRacine();

	public abstract String getVersionApplication();

	public abstract int getIdNomApplication();

	public abstract int getIdIconeApplication();

	public abstract String getAdresseEmail();

	public abstract String getNomAnalyse();

	public abstract String getMotDePasseAnalyse();

	/** Fichier des ressources traduites du projet, ou null. */
	public abstract String getFichierWDM();

	private final HashMap<String, fr.pcsoft.wdjava.database.hf.requete.parsing.RequeteWDR> requetesWDR = new HashMap<>();

	/** Déclare une requête du projet (requête WDR). */
	public void ajouterRequeteWDR(fr.pcsoft.wdjava.database.hf.requete.parsing.RequeteWDR requete)
	{
		// Keyed by the lower-cased logical name so getRequeteWDR finds it whatever the case; a
		// second query with the same name replaces the first.
		requetesWDR.put(requete.getNomLogique().toLowerCase(), requete);
	}

	/** Requête du projet de ce nom (sans casse), null si aucune. */
	public fr.pcsoft.wdjava.database.hf.requete.parsing.RequeteWDR getRequeteWDR(String nom)
	{
		return requetesWDR.get(nom.toLowerCase());
	}

	/** Variable globale de ce nom (sans casse), null si aucune. */
	public WDObjet getVariableGlobale(String nom)
	{
		// Scans every entry because keys keep their declared case; if two names differ only by
		// case, which one is returned depends on HashMap iteration order.
		for (java.util.Map.Entry<String, WDObjet> e : variablesGlobales.entrySet()) {
			if (e.getKey().equalsIgnoreCase(nom)) {
				return e.getValue();
			}
		}
		return null;
	}
}
