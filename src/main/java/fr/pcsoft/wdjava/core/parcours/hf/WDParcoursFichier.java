/*
 * Walks the records of a data file in the order of one item. Each computeFirst or computeNext call
 * asks WDHF_Manager to read the first or next record by rubrique, and filtrer then keeps reading
 * past records whose item text does not start with debutValeur. The file and item are fixed at
 * construction, and debutValeur is set only by the prefix factory. No loop variable is filled: the
 * current element handed out is the file itself.
 */
package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.base.AbstractParcours;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;

/**
 * POUR TOUT fichier SUR rubrique : chaque enregistrement du fichier devient l'enregistrement en cours, dans
 * l'ordre de la rubrique (croissant ou décroissant).
 */
public class WDParcoursFichier extends AbstractParcours
{
	private final PageInfo fichier;
	private final ColumnDefinition rubrique;
	/** Début de la valeur de rubrique des enregistrements parcourus (tous si null). */
	private String debutValeur;

	private WDParcoursFichier(PageInfo fichier, ColumnDefinition rubrique, boolean croissant)
	{
		// No bounds, step, condition or circular walk. croissant is passed as the forward flag.
		super(null, null, null, null, croissant, false);
		this.fichier = fichier;
		this.rubrique = rubrique;
	}

	/** Parcours du fichier sur la rubrique (sa clé primaire si null). */
	public static WDParcoursFichier pourTout(PageInfo fichier, ColumnDefinition rubrique, boolean croissant)
	{
		return new WDParcoursFichier(fichier, rubrique, croissant);
	}

	/** Parcours des enregistrements dont la rubrique commence par la valeur donnée. */
	public static WDParcoursFichier pourTout(PageInfo fichier, ColumnDefinition rubrique, WDObjet valeur, int nbValeurs, boolean croissant)
	{
		WDParcoursFichier parcours = new WDParcoursFichier(fichier, rubrique, croissant);
		// Only the text of valeur is kept. Matching is a case-sensitive String.startsWith, so with
		// prefix "DU" the value "DUPONT" is kept and "MARTIN" is skipped.
		parcours.debutValeur = valeur.getString();
		return parcours;
	}

	/** Se place sur le premier enregistrement parcouru (faux s'il n'y en a pas). */
	public boolean goToFirst()
	{
		reset();
		return testParcours();
	}

	/** Passe les enregistrements hors du parcours. */
	private boolean filtrer(boolean trouve, boolean croissant)
	{
		// Tests rubrique.getValeur() after each read, so it relies on the read having loaded that
		// record into the item. It stops on the first match or when a read returns false. With no
		// prefix, the first read result is returned as is.
		while (trouve && debutValeur != null && !rubrique.getValeur().getString().startsWith(debutValeur)) {
			// The direction is passed along, so skipped records are read in the same order as the
			// walk.
			trouve = WDHF_Manager.lireSuivant(fichier, rubrique, croissant);
		}
		return trouve;
	}

	/**
	 * Nothing to reset here, because lirePremier in computeFirst repositions the file.
	 */
	@Override
	protected void reinitialize()
	{
	}

	@Override
	protected boolean computeFirstForward()
	{
		return filtrer(WDHF_Manager.lirePremier(fichier, rubrique, true), true);
	}

	@Override
	protected boolean computeFirstBackward()
	{
		// With false, lirePremier reads the first record in decreasing item order.
		return filtrer(WDHF_Manager.lirePremier(fichier, rubrique, false), false);
	}

	@Override
	protected boolean computeNextForward()
	{
		return filtrer(WDHF_Manager.lireSuivant(fichier, rubrique, true), true);
	}

	@Override
	protected boolean computeNextBackward()
	{
		return filtrer(WDHF_Manager.lireSuivant(fichier, rubrique, false), false);
	}

	@Override
	protected void onAdvance()
	{
	}

	@Override
	public int getIndex()
	{
		return (int) index;
	}

	/** Le fichier parcouru n'est pas une valeur WLangage : null. */
	@Override
	public WDObjet getSource()
	{
		return null;
	}

	@Override
	public Object getElementCourant()
	{
		// The file stands for the current element, and the record is reached through it.
		return fichier;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		// No loop variable, which is also why finParcours has nothing to copy.
		return null;
	}

	@Override
	public void finParcours()
	{
	}
}
