/*
 * Reads every row of an Android Cursor into a list of typed elements once, at construction, then
 * reorders, inserts and removes those elements in memory. Removing an element whose id is 0 or
 * more does not touch the data source: it appends a delete operation to the shared batch object,
 * whose list is applied elsewhere. insert and delete take 1-based positions, while
 * getElementByIndice is 0-based. insertValues, applyPlateforme and concatenate only raise an
 * error. Traversal goes through an inner parcours that checks the start variable's type against
 * the element type.
 */
package fr.pcsoft.wdjava.core.poo.batch;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.base.CollectionParcours;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.InvalidIndexException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public abstract class CursorCollection<T extends BatchOperations, E extends CursorElement>
				extends BaseCollection {
	// Tableau des messages d'erreurs de la classe.

	private static final String[] errorKeys = new String[] {
					CursorCollection.decode(CursorCollection.prepareKey("")),
					CursorCollection.decode(CursorCollection.prepareKey("")),
					CursorCollection.decode(CursorCollection.prepareKey("")),
					CursorCollection.decode(CursorCollection.prepareKey(""))
	};

	/**
	 * Null when the cursor was null, after deleteAll or after release. getNbElementTotal then
	 * reports 0, which several methods rely on instead of testing items directly.
	 */
	protected ArrayList<E> items = null;
	/**
	 * Receives the delete operations for removed elements; it is the same object handed to
	 * createCursor.
	 */
	private T batch = null;

	protected CursorCollection(T batch) {
		this.batch = batch;
		// createCursor, and createItem for each row, run inside this constructor, so subclass
		// fields are not yet initialized when they execute.
		fillFromCursor(createCursor(batch));
	}

	protected abstract Cursor createCursor(T batch);

	private final void fillFromCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				// The list capacity comes from getCount. The finally block closes the cursor even
				// if createItem throws partway through the rows.
				items = new ArrayList<E>(cursor.getCount());

				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					items.add(createItem(cursor));
				}

			} finally {
				CursorUtils.closeCursor(cursor);
			}
		}
	}

	protected abstract E createItem(Cursor cursor);

	@Override
	public boolean isTypedCollection() {
		return true;
	}

	@Override
	public void shuffle() {
		if (items != null) {
			Collections.shuffle(items, RandomUtils.RANDOM);
		}
	}

	@Override
	public void deleteAll() {
		if (items != null) {
			E item;
			// Walking from the end means each remove(cpt) takes the last element, so nothing
			// shifts. Elements with a negative id are dropped without queuing anything. Afterwards
			// items becomes null, not an empty list.
			for (int cpt = items.size() - 1; cpt >= 0; cpt--) {
				item = items.remove(cpt);
				if (item != null && item.getId() >= 0) {
					batch.getOperations().add(item.getDeleteOperation().build());
				}
			}
			items = null;
		}
	}

	@Override
	public void reverse() {
		if (items != null) {
			Collections.reverse(items);
		}
	}

	@Override
	public int insertValues(Platform plateforme,int index,int type,WDObjet[] param) {
		WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[1],getNomType()));
		return 0;
	}

	@Override
	public void applyPlateforme(int index,Platform plateforme) {
		WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[1],getNomType()));
	}

	@Override
	@SuppressWarnings("unchecked")
	public void insert(WDObjet elementcollectionaajouter,WDObjet indice,int modepartage) {
		// checkType yields the argument as E, or null when it is not of the element class; null
		// raises errorKeys[1] with the argument's type name.
		final E element = elementcollectionaajouter.checkType(getElementClass());
		if (element != null) {
			if (items==null) {
				items=new ArrayList<E>();
			}
			// The 1-based indice is clamped to [0, count]. With 3 elements: indice 1 gives 0
			// (front), indice 10 gives min(9,3)=3 (end), and indice 0 gives max(0,-1)=0 (front).
			final int newindice=(int) Math.max(0,Math.min((indice.getInt()-1),getNbElementTotal()));
			// bit 1 : ajout de l'element sans copie
			if ((modepartage&1)>0) {
				items.add(newindice,element);
			} else {
				// Without bit 1, the stored element is the result of getClone on the argument.
				items.add(newindice,(E) element.getClone());
			}
		} else {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[1],elementcollectionaajouter.getNomType()));
		}
	}

	@Override
	public int add(WDObjet elementcollectionaajouter,int modepartage) {
		// Passing count+1 makes insert clamp the position to count, so the element is appended.
		// The return value is 0 in every case.
		insert(elementcollectionaajouter,new WDEntier4(getNbElementTotal()+1),modepartage);
		return 0;
	}

	@Override
	public int concatenate(int modeconcatenation,WDObjet[] param) {
		WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[1],getNomType()));
		return 0;
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		// The index is 0-based. When items is null the count is 0, so this test also keeps
		// items.get from running on a null list.
		if ((indice >= 0) && (indice < getNbElementTotal())) {
			return items.get((int) indice);
		} else {
			return null;
		}
	}

	@Override
	public IWDParcours createParcours(WDObjet valdebut,WDObjet valfin,WDObjet pas,WDObjet condition,boolean parcoursavant,boolean parcourscirculaire) {
		// The condition argument is not forwarded; the parcours created here checks the start
		// variable's type instead.
		return new TypedElementParcours(this,valdebut,valfin,pas,parcoursavant,parcourscirculaire);
	}

	@Override
	public long getNbElementTotal() {
		return items != null ? items.size() : 0L;
	}

	@Override
	public WDObjet getElementByName(String nomelement,boolean memeentabase) {
		return get(NameUtils.convertName(nomelement));
	}

	public final Iterator<E> iterator() {
		// Returns null, not an empty iterator, when items is null, so callers must check the
		// result.
		if (items != null) {
			return items.iterator();
		} else {
			return null;
		}
	}

	@Override
	public void swap(int indice1,int indice2) {
		try {
			// An empty list is used when items is null so ListUtils is never given null.
			// InvalidIndexException is reported through errorKeys[0] with the count and the
			// offending index.
			ListUtils.swap(items != null ? items : Collections.<E>emptyList(),NameUtils.toIndex(indice1),NameUtils.toIndex(indice2));
		} catch (InvalidIndexException e) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[0],"",String.valueOf((getNbElementTotal())),String.valueOf(e.getIndex())));
		}
	}

	@Override
	public void move(int depuis,int vers) {
		try {
			// Same handling as swap: an empty list replaces a null items, and a bad index reports
			// the count and that index.
			ListUtils.move(items != null ? items : Collections.<E>emptyList(),NameUtils.toIndex(depuis),NameUtils.toIndex(vers));
		} catch (InvalidIndexException e) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[0],"",String.valueOf((getNbElementTotal())),String.valueOf(e.getIndex())));
		}
	}

	@Override
	public int delete(WDObjet objetcollectionasupprimer) {
		// The argument is a 1-based position. With 2 elements, value 3 gives indice 2, which is at
		// least 2, so errorKeys[3] reports "3" and "2"; value 0 gives -1 and errorKeys[2].
		final int indice=objetcollectionasupprimer.getInt()-1;
		final long nbElementTotal=getNbElementTotal();
		if (indice<0) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[2]));
		}
		if (indice>=nbElementTotal) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(CursorCollection.errorKeys[3],String.valueOf((indice+1)),String.valueOf(nbElementTotal)));
		}
		final E item=items.remove(indice);
		// As in deleteAll, a delete operation is queued only for an element whose id is 0 or more.
		// The method returns 1.
		if (item != null && item.getId() >= 0) {
			batch.getOperations().add(item.getDeleteOperation().build());
		}
		return 1;
	}

	public void clearItems() {
		// Unlike deleteAll, this empties the list without queuing any delete operation and leaves
		// items non-null.
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * Does nothing: the loaded elements and the batch are kept.
	 */
	@Override
	public void razVariable() {
	}

	@Override
	public void release() {
		// Each element is released before the list is cleared and dropped; the batch reference is
		// kept.
		if (items != null) {
			for (E item : items) {
				item.release();
			}
			items.clear();
			items = null;
		}
	}

	@Override
	public abstract Class<E> getElementClass();

	/**
	 * Each character is XORed in place with one of five constants, picked by its position modulo
	 * 5, and the resulting string is interned.
	 */
	private static String decode(char[] buff) {
		String decodedString;
		final int buffLen = buff.length;

		for (int cptBuff = 0; buffLen > cptBuff; cptBuff++) {
			switch (cptBuff%5) {
					case 0:
						decodedString = Character.toString((char)(buff[cptBuff]^0x25));
						break;
					case 1:
						decodedString = Character.toString((char)(buff[cptBuff]^0x13));
						break;
					case 2:
						decodedString = Character.toString((char)(buff[cptBuff]^0x25));
						break;
					case 3:
						decodedString = Character.toString((char)(buff[cptBuff]^0x7a));
						break;
					default:
						decodedString = Character.toString((char)(buff[cptBuff]^0x5f));
						break;
			}
			buff[cptBuff] = decodedString.charAt(0);
		}
		return (new String(buff)).intern();
	}

	private static char[] prepareKey(String key) {
		char[] buff = key.toCharArray();
		// Only a one-character key is altered, by a single XOR before decode runs.
		if (buff.length == 1) {
			buff[0] ^= 0x5f;
		}
		return buff;
	}

	// Parcours verifiant que l'element de depart est du type des elements de la collection.
	class TypedElementParcours extends CollectionParcours {
		// Message d'erreur de la classe.

		private static final String errorKey = decode(prepareKey(""));

		@Override
		protected void initialize() {
			// initialize runs from the AbstractParcours constructor, before CollectionParcours
			// assigns its collection field. The type check therefore reads the element type from
			// CursorCollection.this, and a start variable of another type raises errorKey with
			// both type names.
			super.initialize();

			if (begin != null && begin.getTypeVar() != CursorCollection.this.getTypeElement()) {
				WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(errorKey,begin.getNomType(),NameUtils.getTypeName(CursorCollection.this.getTypeElement())));
			}
		}

		TypedElementParcours(IWDCollection collection,WDObjet begin,WDObjet end,WDObjet step,boolean forward,boolean circular) {
			super(collection, begin, end, step, forward, circular);
		}

		/**
		 * Same scheme as the outer decode, using its own five constants chosen by position modulo
		 * 5.
		 */
		private static String decode(char[] buff) {
			String decodedString;
			final int buffLen = buff.length;

			for (int cptBuff = 0; buffLen > cptBuff; cptBuff++) {
				switch (cptBuff%5) {
						case 0:
							decodedString = Character.toString((char)(buff[cptBuff]^0x0a));
							break;
						case 1:
							decodedString = Character.toString((char)(buff[cptBuff]^0x2d));
							break;
						case 2:
							decodedString = Character.toString((char)(buff[cptBuff]^0x1b));
							break;
						case 3:
							decodedString = Character.toString((char)(buff[cptBuff]^0x25));
							break;
						default:
							decodedString = Character.toString((char)(buff[cptBuff]^0x2d));
							break;
				}
				buff[cptBuff] = decodedString.charAt(0);
			}
			return new String(buff).intern();
		}

		private static char[] prepareKey(String key) {
			char[] buff = key.toCharArray();
			if (buff.length == 1) {
				buff[0] ^= 0x2d;
			}
			return buff;
		}
	}
}
