package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.poo.batch.CursorCollection;

import java.util.ArrayList;

/**
 * Liste des rappels associés à un rendez-vous, lue depuis un curseur.
 */
public class ReminderQuery
		extends
		CursorCollection<WDRendezVous, WDRappelRDV>
{
	/**
	 * Constructeur.<br>
	 *
	 * @param owner
	 *            Le rendez-vous qui possède cette liste
	 */
	public ReminderQuery(WDRendezVous owner)
	{
		super(owner);
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	@Override
	public WDObjet createElement()
	{
		return new WDRappelRDV();
	}

	@Override
	protected Cursor createCursor(WDRendezVous owner)
	{
		return queryReminders(owner);
	}

	/**
	 * Renvoi la requete à effectuer pour récupérer les rappels associés
	 * à l'évènement
	 *
	 * @param _owner
	 *            L'évènement
	 * @return
	 *            la requête associée
	 */
	protected Cursor queryReminders(WDRendezVous _owner)
	{
		Cursor cur = null;
		long eventId = _owner.getEventId();
		if (eventId > 0)
		{
			// on lance une requete pour récuperer les rappels associés au
			// rendez-vous
			cur = AppContext.getInstance().getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
											new String[]{keys[2],
											keys[0],
											keys[3]},
											keys[1],
											new String[]{
													String.valueOf(eventId)},
											null);

		}
		return cur;
	}

	@Override
	protected WDRappelRDV createItem(Cursor _cur)
	{
		return new WDRappelRDV(_cur);
	}

	@Override
	public Class<WDRappelRDV> getElementClass()
	{
		return WDRappelRDV.class;
	}

	/**
	 * Renvoi une copie de l'objet
	 *
	 * @param _owner
	 *            Le nouvelle rendez-vous propriétaire de cette liste
	 * @return
	 *         la copie de la liste
	 */
	public ReminderQuery cloneFor(WDRendezVous _owner)
	{
		ReminderQuery backup = new ReminderQuery(_owner);
		if (items != null)
		{
			backup.items = new ArrayList<WDRappelRDV>(items.size());
			for (WDRappelRDV rappel : items)
			{
				backup.items.add((WDRappelRDV) rappel.getClone());
			}
		}
		return backup;
	}

	// Déchiffrement des noms de colonnes

	private static String decode(char[] _v)
	{
		int sz = _v.length;
		for (int i = 0; i < sz; i++)
		{
			int m = i % 5;
			_v[i] = (char) (_v[i] ^ (m == 0 ? 116 : m == 1 ? 120 : m == 2 ? 18 : m == 3 ? 13 : 41));
		}
		return new String(_v).intern();
	}

	private static char[] prepareKey(String v)
	{
		char b[] = v.toCharArray();
		if (b.length == 1)
		{
			b[0] = (char) (b[0] ^ 41);
		}
		return b;
	}

	private final static String[] keys = new String[]{
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey("")),
			decode(prepareKey(""))};
}
