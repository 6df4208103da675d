package fr.pcsoft.wdjava.api;

import java.util.ArrayList;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Structure SQL : l'état de la dernière requête SQL (titres des colonnes, position, nombres de colonnes et de
 * lignes) et de la dernière connexion (base, numéro, erreur).
 */
public final class WDAPISQL
{
	public static final WDTableauSimple TitreCol = new WDTableauSimple(new ArrayList<WDObjet>(), new IWDAllocateur()
	{
		@Override
		public WDObjet creerInstance()
		{
			return new WDChaineU();
		}

		@Override
		public Class getClasseWD()
		{
			return WDChaineU.class;
		}

		@Override
		public int getTypeWL()
		{
			return creerInstance().getTypeVar();
		}

		/** Le tableau grandit à chaque colonne lue. */
		@Override
		public boolean isDynamique()
		{
			return true;
		}
	});
	public static final WDObjet EnDehors = new WDBooleen(false);
	public static final WDObjet EnCours = new WDEntier4();
	public static final WDObjet NbCol = new WDEntier4();
	public static final WDObjet NbLig = new WDEntier4();
	public static final WDObjet Requete = new WDEntier4();
	public static final WDObjet MesErreur = new WDChaineU();
	public static final WDObjet Erreur = new WDChaineU();
	public static final WDObjet Base = new WDChaineU();
	public static final WDObjet Connexion = new WDEntier4();

	private WDAPISQL()
	{
	}
}
