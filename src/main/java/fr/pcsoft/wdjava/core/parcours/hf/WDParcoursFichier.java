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

	private WDParcoursFichier(PageInfo fichier, ColumnDefinition rubrique, boolean croissant)
	{
		super(null, null, null, null, croissant, false);
		this.fichier = fichier;
		this.rubrique = rubrique;
	}

	/** Parcours du fichier sur la rubrique (sa clé primaire si null). */
	public static WDParcoursFichier pourTout(PageInfo fichier, ColumnDefinition rubrique, boolean croissant)
	{
		return new WDParcoursFichier(fichier, rubrique, croissant);
	}

	@Override
	protected void reinitialize()
	{
	}

	@Override
	protected boolean computeFirstForward()
	{
		return WDHF_Manager.lirePremier(fichier, rubrique, true);
	}

	@Override
	protected boolean computeFirstBackward()
	{
		return WDHF_Manager.lirePremier(fichier, rubrique, false);
	}

	@Override
	protected boolean computeNextForward()
	{
		return WDHF_Manager.lireSuivant(fichier, rubrique, true);
	}

	@Override
	protected boolean computeNextBackward()
	{
		return WDHF_Manager.lireSuivant(fichier, rubrique, false);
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
		return fichier;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return null;
	}

	@Override
	public void finParcours()
	{
	}
}
