/*
 * Holds the SQL structure as public static fields shared by all code. Each field is a final
 * reference, so its value is changed in place through setValeur rather than reassigned. TitreCol
 * is the only custom type: a title list addressed from 1 by get. It can grow one slot at a time so
 * titles are filled in column order, while getElementByIndice gives 0-based read-only access.
 */
package fr.pcsoft.wdjava.api;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Structure SQL : l'état de la dernière requête SQL (titres des colonnes, position, nombres de colonnes et de
 * lignes) et de la dernière connexion (base, numéro, erreur).
 */
public final class WDAPISQL
{
	/** Titres des colonnes de la requête : un tableau de chaînes rempli colonne après colonne. */
	public static final class TitresColonnes extends WDObjet implements IWDCollection
	{
		private final List<WDObjet> titres = new ArrayList<WDObjet>();

		public void clear()
		{
			titres.clear();
		}

		/** Titre d'indice WLangage (à partir de 1) ; l'indice qui suit le dernier ajoute un titre vide. */
		@Override
		public WDObjet get(int indice)
		{
			// Asking for the slot just past the end appends an empty title, so titles can be
			// written in order 1, 2, 3. With 2 titles, get(3) adds and returns a third. Any index
			// further out, or below 1, is left to ArrayList.get, which throws
			// IndexOutOfBoundsException.
			if (indice == titres.size() + 1) {
				titres.add(new WDChaineU());
			}
			return titres.get(indice - 1);
		}

		@Override
		public WDObjet get(WDObjet indice)
		{
			return get(indice.getInt());
		}

		@Override
		public long getNbElementTotal()
		{
			return titres.size();
		}

		@Override
		public WDObjet getElementByIndice(long indice)
		{
			// Unlike get, this accessor is 0-based, never grows the list and returns null out of
			// range.
			return indice >= 0 && indice < titres.size() ? titres.get((int) indice) : null;
		}

		@Override
		public String getString()
		{
			// The collection itself has no text value, only its elements do.
			return "";
		}
	}

	public static final TitresColonnes TitreCol = new TitresColonnes();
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
