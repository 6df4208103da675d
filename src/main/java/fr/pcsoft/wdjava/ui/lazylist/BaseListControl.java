/*
 * Supplies rows to a list control from a file, through the RecordCursor created by bind.
 * Subclasses read records. insertRows stores each one's displayed column text in lignes and its
 * cursor rank in positions, at the same index. updateRows and clearRows trim the rows and
 * reposition the cursor, then notify the control. Selection keeps a row state per record position,
 * not per row index, so states follow records when rows are removed or reinserted. Access from the
 * loader thread and the UI goes through synchronized lists, and compound steps lock on lignes.
 */
package fr.pcsoft.wdjava.ui.lazylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.storage.StorageMode;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.RecordCursor;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.ui.champs.DisplayList;
import fr.pcsoft.wdjava.ui.champs.ListField;

/**
 * Source des lignes d'un champ à lignes : les enregistrements d'un fichier, lus par un parcours ({@link #query}) au
 * fil de l'affichage. Les lignes lues (la rubrique affichée et la position de l'enregistrement) sont gardées ici ;
 * le champ les lit par {@link #getNbLignes()} et {@link #getLigne(int)}.
 */
public abstract class BaseListControl
{
	/** Etats d'une ligne */
	public static final int ETAT_NORMAL = 0;
	/**
	 * Row states stored in Selection. A record with no entry counts as ETAT_NORMAL.
	 */
	public static final int ETAT_FOCUS = 1;
	public static final int ETAT_SELECTION = 2;

	/**
	 * The control is told through notifyDataSetChanged after rows are trimmed or cleared, and
	 * ListItemLoader does the same after each page.
	 */
	protected final ListField control;
	/**
	 * Null until bind, and isBound checks this together with source.
	 */
	protected RecordCursor query;
	protected PageInfo source;
	protected boolean ascending = true;
	/** Nombre d'enregistrements connus de la source. */
	protected int recordCount;
	private String rubrique;
	/**
	 * lignes and positions are parallel: index i holds a row's text and its record rank. Every
	 * change must update both, which updateRows and insertRows do under the lignes lock.
	 */
	private final List<String> lignes = Collections.synchronizedList(new ArrayList<String>());
	private final List<Integer> positions = Collections.synchronizedList(new ArrayList<Integer>());
	/**
	 * Keyed by record position, so a state survives rows being trimmed and read again.
	 */
	private final Selection selection = new Selection();

	public BaseListControl(ListField controle)
	{
		control = controle;
	}

	/** Lie la liste au fichier : une ligne par enregistrement, qui affiche la rubrique, dans l'ordre de la clé. */
	public void bind(PageInfo fichier, String rubrique)
	{
		source = fichier;
		this.rubrique = rubrique;
		// A fresh cursor is created but no rows are read. Subclasses load rows later.
		query = new RecordCursor();
	}

	public AccessMode getAccessMode()
	{
		return AccessMode.DIRECT_ACCESS;
	}

	public boolean isBound()
	{
		return query != null && source != null;
	}

	/** Action demandée au champ par son nom : aucune ici (voir les listes paginées). */
	public void handleAction(String action)
	{
	}

	/** Nombre d'enregistrements connus qui ne sont pas encore lus. */
	public int getPendingRowCount()
	{
		// With 50 known records and 20 rows read, 30 remain. The max keeps the result at 0 when
		// more rows than recordCount have been read.
		return Math.max(0, recordCount - lignes.size());
	}

	public int getNbLignes()
	{
		return lignes.size();
	}

	public String getLigne(int indice)
	{
		return lignes.get(indice);
	}

	public Selection getSelection()
	{
		return selection;
	}

	/** Position (rang dans le parcours) de l'enregistrement de la ligne, -1 si la ligne n'est pas lue. */
	public int getRecordPosition(int indice)
	{
		synchronized (positions)
		{
			// The bounds check and the read happen under one lock, so a concurrent trim cannot
			// remove the entry between them.
			return indice >= 0 && indice < positions.size() ? positions.get(indice) : -1;
		}
	}

	/** Le parcours ne filtre pas : faux, les lignes sont à relire. */
	public boolean setFilter(String valeur) throws WDException
	{
		return false;
	}

	/** Le parcours ne recherche pas : faux, les lignes sont à relire. */
	public boolean setSearch(String valeur)
	{
		return false;
	}

	/** Retire les lignes à partir de l'indice ; relire : le parcours reprend sur l'enregistrement qui suit la dernière gardée. */
	public void updateRows(int depuis, boolean relire)
	{
		// A negative start is treated as 0, which removes every row.
		depuis = Math.max(0, depuis);
		synchronized (lignes)
		{
			// Removing from the end keeps lignes and positions the same length at every step.
			while (lignes.size() > depuis)
			{
				lignes.remove(lignes.size() - 1);
				positions.remove(positions.size() - 1);
			}
		}
		// The cursor goes back to the first record, then moves forward past the rows kept. With
		// depuis 10 it is advanced by 10, so the next read gives the 11th record. If it cannot
		// reach the first record, it is left where it was.
		if (relire && isBound() && query.moveTo(source, ascending, true, 0L))
		{
			query.moveBy(source, ascending, true, depuis, 0L);
		}
		// The control is notified whether or not the cursor was moved.
		control.notifyDataSetChanged();
	}

	/** Indice de la première ligne sélectionnée, -1 si aucune. */
	public int findReferenceRow(boolean avecDefilement)
	{
		// Rows are scanned in display order, and each row's state is looked up through its record
		// position. Unread rows give -1, which has no state.
		for (int i = 0; i < lignes.size(); i++)
		{
			if (selection.getRowState(getRecordPosition(i)) == ETAT_SELECTION)
			{
				return i;
			}
		}
		return -1;
	}

	/** Retire toutes les lignes ; le parcours se replace sur le premier enregistrement. */
	public void clearRows()
	{
		lignes.clear();
		positions.clear();
		// Row states are dropped with the rows, since the positions they refer to are gone.
		selection.etats.clear();
		if (isBound())
		{
			query.moveTo(source, ascending, true, 0L);
		}
		control.notifyDataSetChanged();
	}

	/** Insère à l'indice la ligne de l'enregistrement en cours de la source, lu à cette position. */
	public void insertRows(int indice, int position)
	{
		// The source must be bound and positioned on the record to insert, because the text is
		// read from its current record. indice must be between 0 and the row count, or List.add
		// throws.
		ColumnDefinition colonne = source.getItem(rubrique);
		synchronized (lignes)
		{
			lignes.add(indice, colonne.getValeur().getString());
			positions.add(indice, position);
		}
	}

	public int getCurrentPosition()
	{
		// The cursor's current rank, or -1 before bind.
		return query != null ? query.getRang() : -1;
	}

	public void release()
	{
		// Only the rows are dropped. The control is not notified, and the cursor and row states
		// are kept.
		lignes.clear();
		positions.clear();
	}

	public int getVisibleItemCount()
	{
		// Only a DisplayList control reports how many rows it shows, and other controls give 0.
		return control instanceof DisplayList ? ((DisplayList) control).getNbLignesAffichees() : 0;
	}

	public abstract int selectItem(boolean bAvecDefilement, boolean bForceScroll);

	public abstract void reset();

	public abstract StorageMode getStorageMode();

	public abstract boolean acceptsDrop(WDObjet obj);

	public abstract boolean isSortable();

	public abstract void onRowsRemoved(int iNbNewLigne);

	public abstract void refresh();

	public abstract void onSelectionChanged(int row, boolean bIsSelected, boolean select);

	public abstract void onScroll(int firstVisibleIndex, int lastVisibleIndex);

	public abstract int search(WDHF_Connexion serveur, String requete, int position, int sens);

	public abstract void onClose();

	protected abstract void onDetach();

	public abstract Object getItem(int idx);

	protected abstract void loadRows(boolean bPremLoad, boolean bIsRefresh);

	/** Etat (normal, focus, sélection) des lignes, par position d'enregistrement. */
	public final class Selection
	{
		/**
		 * A synchronized map, because states are set and read from the UI while rows load on
		 * another thread.
		 */
		private final Map<Integer, Integer> etats = Collections.synchronizedMap(new HashMap<Integer, Integer>());

		/** Position du premier enregistrement (à partir de la ligne depuis) qui a le focus, -1 si aucun. */
		public int findFocusedRow(PageInfo fichier, int depuis)
		{
			// The result is a record position, not a row index. A negative start is treated as 0.
			for (int i = Math.max(0, depuis); i < lignes.size(); i++)
			{
				int position = getRecordPosition(i);
				if (getRowState(position) == ETAT_FOCUS)
				{
					return position;
				}
			}
			return -1;
		}

		/** Donne l'état à la ligne de l'enregistrement ; faux si l'enregistrement n'est pas lu. */
		public boolean setRowState(int position, int etat)
		{
			// Only records that have a row can take a state: marking position 42 fails while no
			// row was read at that position.
			if (!positions.contains(position))
			{
				return false;
			}
			etats.put(position, etat);
			return true;
		}

		public int getRowState(int position)
		{
			Integer etat = etats.get(position);
			return etat != null ? etat : ETAT_NORMAL;
		}
	}
}
