/*
 * Reads appointment instances and calendars from the Android calendar provider and returns them as
 * one-based WDTableauSimple arrays. Both public queries first check access for the permission in
 * strings[2], then open a cursor, copy each row through WDRendezVous.fromCursor or
 * WDAgenda.fromCursor, and close the cursor in a finally block. queryInstances filters rows in
 * Java with the bit flags and matchesText, while queryCalendars turns the first matching flag into
 * a provider selection clause. The table of column names and other text is built once, at class
 * load, by toChars and decode.
 */
package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.DateConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;
import fr.pcsoft.wdjava.rdv.RendezVousAllocator;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.ArrayList;

public class AgendaQuery {

	/**
	 * Column names and other text used by both queries, each rebuilt at class load by passing its
	 * literal through toChars and then decode; the queries refer to them only by index.
	 */
	private static final String[] strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	/** Date finale par défaut pour les requètes d'instances : Définit au 01/01/2031 */
	private final static long DEFAULT_END_MILLIS = 1924992000000l;

	/*
	 * Flags de filtre des requètes (masques de bits).
	 */
	private static final int FLAG_1 = 1;

	/**
	 * In queryInstances, FLAG_1 to FLAG_8 choose which columns the filter text is tested against,
	 * and any one enabled test that matches is enough to keep a row.
	 */
	private static final int FLAG_2 = 2;

	private static final int FLAG_4 = 4;

	private static final int FLAG_8 = 8;

	/**
	 * FLAG_16, FLAG_32 and FLAG_64 are tested only by queryCalendars, where each selects a
	 * different selection clause.
	 */
	private static final int FLAG_16 = 16;

	private static final int FLAG_32 = 32;

	private static final int FLAG_64 = 64;

	/**
	 * Permet d'appliquer les requètes de sélection des instances de rendez-vous par
	 * date/heure.
	 *
	 * @param pAgenda    Obets WDjava contenant l'agenda de base à considérer
	 * @param pDateDebut Date de début
	 * @param pDateFin   Date de fin
	 * @param pFlag      Valeur de flag de filtre
	 * @param pFiltre    String de filtre qui ne doit pas être vide si le filtre est
	 *                   renseigné
	 *
	 * @return Tableau avec les instances sélectionnés.
	 *
	 * @throws RendezVousException
	 */
	public final static WDTableauSimple queryInstances(WDObjet pAgenda, WDObjet pDateDebut, WDObjet pDateFin, int pFlag,
			String pFiltre) throws RendezVousException {
		// If the permission check throws ApplicationException, it is rethrown as
		// RendezVousException with code 101792 and the same message, before the content resolver
		// is touched.
		try {
			AppContext.getInstance().checkAccess(new String[] { strings[2] });
		} catch (ApplicationException e) {
			throw new RendezVousException(101792, e.getMessage());
		}

		// A null or unallocated agenda means no calendar filter, and _id_agenda stays -1. A
		// supplied agenda must pass checkType, and if it is not valid the error is raised before
		// its id is read.
		WDAgenda _agenda = pAgenda != null && pAgenda.isAllloue() ? (WDAgenda) pAgenda.checkType(WDAgenda.class) : null;
		long _id_agenda = -1;
		if (_agenda != null) {
			if (!_agenda.isValid())
				WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[7], new String[0]));
			_id_agenda = _agenda.getId();
		}
		WDDateHeure _dateDebut, _dateFin;
		// An empty string counts as no date. When both dates are missing, the start defaults to
		// now. When only the end is given, the start stays null and becomes 0 below, so the range
		// opens at the epoch.
		_dateFin = pDateFin != null && !pDateFin.getString().equals("") ? DateConverter.toDateHeure(pDateFin, true, true)
				: null;
		_dateDebut = pDateDebut != null && !pDateDebut.getString().equals("")
				? DateConverter.toDateHeure(pDateDebut, true, true)
				: _dateFin == null ? new WDDateHeure(DateUtils.now()) : null;

		long _debutMillis = _dateDebut != null ? _dateDebut.toMillis() : 0;
		// A missing end falls back to DEFAULT_END_MILLIS, so giving only a start returns every
		// instance from that start up to that fixed bound.
		long _finMillis = _dateFin != null ? _dateFin.toMillis() : DEFAULT_END_MILLIS;

		Cursor _cursor = null;
		try {
			// Instances.query expands recurring events into one row per occurrence inside the
			// millisecond range; the projection includes strings[1] and strings[6], which the
			// loops below read.
			_cursor = CalendarContract.Instances.query(AppContext.getInstance().getContentResolver(),
					new String[] { strings[1], strings[10], strings[11], strings[6], strings[9], strings[4],
							strings[8], strings[5], strings[3], strings[0] },
					_debutMillis, _finMillis);

			// Sortie : Tableau contenant des références d'objet de type RendezVous.
			WDTableauSimple _resultat = null;
			int _nb = _cursor.getCount();

			// Filtering runs when a flag or an agenda is given, and otherwise every row is copied
			// directly. Here the array is sized only after filtering, because the cursor count
			// also includes rejected rows.
			if (pFlag != 0 || _id_agenda != -1) {
				String _filtre = null;
				ArrayList<WDObjet> _rendezVous = new ArrayList<>();

				// The filter is lowercased once so that matchesText can compare without regard to
				// case.
				_filtre = pFiltre.toLowerCase();
				_cursor.moveToFirst();
				int i;
				while (!_cursor.isAfterLast()) {
					// Rows from another calendar are skipped before any flag test. The cursor must
					// be advanced before continue, or the loop would never end.
					if (_id_agenda != -1) {
						if (_id_agenda != CursorUtils.getLongColumn(_cursor, strings[6])) {
							_cursor.moveToNext();
							continue;
						}
					}
					boolean _retenu = true;
					// With flags set, a row starts rejected and is kept as soon as one enabled
					// test matches, and the later tests are skipped. For example, pFlag 6 with
					// filter "meet" keeps a row whose strings[9] or strings[4] column contains
					// "Meeting".
					if (pFlag != 0) {
						_retenu = false;
						// FLAG_1 needs an exact match between the filter text and the long read
						// from strings[1], so the filter "42" matches the value 42 but not 142.
						if (((pFlag & FLAG_1) > 0)
								&& _filtre.equals(String.valueOf(CursorUtils.getLongColumn(_cursor, strings[1])))) {
							_retenu = true;
						}
						if ((!_retenu && (pFlag & FLAG_2) > 0) && matchesText(_cursor, strings[9], _filtre)) {
							_retenu = true;
						}
						if ((!_retenu && (pFlag & FLAG_4) > 0) && matchesText(_cursor, strings[4], _filtre)) {
							_retenu = true;
						}
						if ((!_retenu && (pFlag & FLAG_8) > 0) && matchesText(_cursor, strings[8], _filtre)) {
							_retenu = true;
						}
					}
					if (_retenu)
						_rendezVous.add(WDRendezVous.fromCursor(CursorUtils.getLongColumn(_cursor, strings[1]), _cursor));
					_cursor.moveToNext();
				}

				_nb = _rendezVous.size();
				// Arrays are one-based, so list index i goes to slot i + 1.
				_resultat = new WDTableauSimple(1, new int[] { _nb }, 0, new RendezVousAllocator());
				if (_nb > 0) {
					for (i = 0; _nb > i; i++) {
						_resultat.setElement(i + 1, _rendezVous.get(i));
					}
				}

			} else {
				// Without filtering, the array is sized from the cursor count and filled from slot
				// 1 in cursor order.
				_resultat = new WDTableauSimple(1, new int[] { _nb }, 0, new RendezVousAllocator());

				if (_nb > 0) {
					_cursor.moveToFirst();
					int i = 1;
					while (!_cursor.isAfterLast()) {
						_resultat.setElement(i, WDRendezVous.fromCursor(CursorUtils.getLongColumn(_cursor, strings[1]), _cursor));
						_cursor.moveToNext();
						i++;
					}
				}
			}
			return _resultat;
		} finally {
			// The cursor is closed on every exit, including exceptions raised by the filters or by
			// fromCursor.
			CursorUtils.closeCursor(_cursor);
		}

	}

	/**
	 * Returns true when the column value contains the already-lowercased filter anywhere. A null
	 * column never matches, and an empty filter matches any non-null value.
	 */
	private final static boolean matchesText(Cursor pCursor, String pColonne, String pFiltreLower) {
		String _valeur = CursorUtils.getStringColumn(pCursor, pColonne);
		return _valeur != null && _valeur.toLowerCase().indexOf(pFiltreLower) >= 0;
	}

	/**
	 * Permet de lister les agendas, avec un filtre optionnel selon le flag.
	 *
	 * @param pFlag   Valeur de flag de filtre
	 * @param pFiltre Valeur du filtre
	 *
	 * @return Tableau avec les agendas sélectionnés.
	 *
	 * @throws RendezVousException
	 */
	public final static WDTableauSimple queryCalendars(int pFlag, String pFiltre) throws RendezVousException {
		try {
			AppContext.getInstance().checkAccess(new String[] { strings[2] });
		} catch (ApplicationException e) {
			throw new RendezVousException(101792, e.getMessage());
		}
		String _selection = null;
		String _selectionArg[] = null;
		// Only the first set bit among FLAG_1, FLAG_16, FLAG_32 and FLAG_64, checked in that
		// order, becomes the selection. Any other bits, or a zero or negative flag, leave the
		// selection null, so every calendar is returned.
		if (pFlag > 0) {
			if ((pFlag & FLAG_1) == FLAG_1) {
				_selection = strings[14];
				// The filter is passed as a selection argument rather than joined into the clause
				// text.
				_selectionArg = new String[] { pFiltre };
			} else if ((pFlag & FLAG_16) == FLAG_16) {
				_selection = strings[16];
				_selectionArg = new String[] { "" + pFiltre + "" };
			} else if ((pFlag & FLAG_32) == FLAG_32) {
				_selection = strings[20];
				_selectionArg = new String[] { "" + pFiltre + "" };
			} else if ((pFlag & FLAG_64) == FLAG_64) {
				_selection = strings[17];
				_selectionArg = new String[] { "" + pFiltre + "" };
			}
		}
		Cursor _cursor = null;
		try {
			// Rows are sorted by the strings[19] column, which is also the first projected column.
			_cursor = AppContext
					.getInstance()
					.getContentResolver()
					.query(CalendarContract.Calendars.CONTENT_URI,
							new String[] { strings[19], strings[21], strings[18], strings[15], strings[12],
									strings[13] },
							_selection, _selectionArg, strings[19]);
			// Sortie : Tableau contenant des références d'objet de type WDAgenda
			WDTableauSimple _resultat = null;
			int _nb = _cursor.getCount();

			// Each row becomes a WDAgenda stored from slot 1; a count of zero yields an empty
			// array.
			_resultat = new WDTableauSimple(1, new int[] { _nb }, 0, new AgendaAllocator());
			if (_nb > 0) {
				int i = 1;
				_cursor.moveToFirst();
				while (!_cursor.isAfterLast()) {
					_resultat.setElement(i, WDAgenda.fromCursor(_cursor));
					_cursor.moveToNext();
					i++;
				}
			}
			return _resultat;
		} finally {
			CursorUtils.closeCursor(_cursor);
		}
	}

	/**
	 * Each character is XORed with one of five keys, chosen by its position modulo 5, and the
	 * result is interned. The passed array is modified in place.
	 */
	private static String decode(char p_str[]) {
		int _taille = p_str.length;
		for (int i = 0; _taille > i; i++) {
			int _key = 24;
			switch (i % 5) {
			case 0:
				_key = 84;
				break;
			case 1:
				_key = 108;
				break;
			case 2:
				_key = 13;
				break;
			case 3:
				_key = 12;
				break;
			}
			p_str[i] = (char) (p_str[i] ^ _key);
		}
		return new String(p_str).intern();
	}

	/**
	 * A literal of one character gets an extra XOR with a fixed key before decode; longer literals
	 * pass through unchanged.
	 */
	private static char[] toChars(String p_str) {
		char[] _chars = p_str.toCharArray();
		if (_chars.length == 1) {
			_chars[0] ^= 0x18;
		}
		return _chars;
	}

}
