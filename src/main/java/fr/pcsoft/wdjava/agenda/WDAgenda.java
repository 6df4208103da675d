/*
 * Represents one phone calendar read from a CalendarContract.Calendars row and exposes its fields
 * as WLangage properties. In this class only fromCursor fills the fields. An object made with the
 * public constructor keeps id -1 and empty text, and isValid reports it as invalid.
 */
package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

/**
 * Agenda du téléphone (un calendrier du fournisseur CalendarContract) : identifiant, nom, couleur et compte.
 * Un agenda non lu du fournisseur n'est pas valide (identifiant -1).
 */
public class WDAgenda extends WDObjet
{
	/**
	 * -1 marks an object that was not filled from a cursor row.
	 */
	private long id = -1;
	private String nom = "";
	private int couleur = 0;
	private String nomCompte = "";
	private String typeCompte = "";

	public WDAgenda()
	{
	}

	/** L'agenda de la ligne courante d'un curseur sur CalendarContract.Calendars. */
	static WDAgenda fromCursor(Cursor cursor)
	{
		WDAgenda agenda = new WDAgenda();
		// The cursor must already be on a row; each column is looked up by its CalendarContract
		// name.
		agenda.id = CursorUtils.getLongColumn(cursor, CalendarContract.Calendars._ID);
		agenda.nom = CursorUtils.getStringColumn(cursor, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
		agenda.couleur = CursorUtils.getIntColumn(cursor, CalendarContract.Calendars.CALENDAR_COLOR);
		agenda.nomCompte = CursorUtils.getStringColumn(cursor, CalendarContract.Calendars.ACCOUNT_NAME);
		agenda.typeCompte = CursorUtils.getStringColumn(cursor, CalendarContract.Calendars.ACCOUNT_TYPE);
		return agenda;
	}

	public boolean isValid()
	{
		return id >= 0;
	}

	public long getId()
	{
		return id;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// PropertyIndexMap.list turns the property's ordinal into the case number used below, and
		// unmatched cases go to WDObjet.
		switch (PropertyIndexMap.list[propriete.ordinal()]) {
			case 1:
				return new WDChaineU(nom);
			case 2:
				// The identifier is returned as text, so 42 gives "42".
				return new WDChaineU(String.valueOf(id));
			case 3:
				return new WDEntier4(couleur);
			case 4:
				return new WDChaineU(nomCompte);
			case 5:
				return new WDChaineU(typeCompte);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public String getString()
	{
		// The display name stands for the whole object when it is used as a string.
		return nom;
	}
}
