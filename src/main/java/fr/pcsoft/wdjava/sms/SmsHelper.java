/*
 * Static helper with two jobs. send runs a sender task and turns its result into either success or
 * a CodedException. first and next walk the inbox provider from newest to oldest through one
 * shared static cursor. Callers must call first before next or the getters, and must stop once
 * first or next returns false, because that also closes and clears the cursor. reset closes the
 * cursor early. Loading the class registers a StartupCheck listener on the application context.
 */
package fr.pcsoft.wdjava.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.CodedException;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.VersionUtils;

/**
 * Envoi d'un SMS (en attendant son résultat) et lecture des SMS reçus (content://sms/inbox).
 */
public final class SmsHelper
{
	private static final Uri BOITE_RECEPTION = Uri.parse("content://sms/inbox");
	private static final String[] COLONNES = {"address", "body", "date"};
	private static Cursor boite = null;

	static {
		AppContext.getInstance().addApplicationListener(new StartupCheck());
	}

	private SmsHelper()
	{
	}

	/** Ferme la lecture en cours des SMS reçus. */
	public static void reset()
	{
		if (boite != null) {
			boite.close();
			boite = null;
		}
	}

	/** Envoie le message et attend le résultat de l'envoi ; lève une exception portant le code d'erreur en cas d'échec. */
	public static void send(String number, String message) throws CodedException
	{
		Object resultat;
		try {
			// l'envoi propre au Galaxy SII n'existe que dans l'ancien envoi
			resultat = VersionUtils.isDevice(DeviceModel.GALAXY_SII) ? new LegacySmsSender(message, number).run() : new SmsSender(message, number).run();
		}
		catch (RuntimeException e) {
			// Runtime failures from either sender are rewrapped with code 0, the same code used
			// when no result arrives.
			throw new CodedException("Échec de l'envoi du SMS : " + e.getMessage(), 0);
		}
		if (resultat == null) {
			throw new CodedException("Échec de l'envoi du SMS : pas de réponse du téléphone.", 0);
		}
		// The sender's result is expected to be an Integer holding an Activity result code.
		int code = ((Integer) resultat).intValue();
		// Only Activity.RESULT_OK counts as success; any other code, such as RESULT_CANCELED, is
		// carried in the exception.
		if (code != Activity.RESULT_OK) {
			throw new CodedException("Échec de l'envoi du SMS (code " + code + ").", code);
		}
	}

	/** Se place sur le SMS reçu le plus récent ; faux s'il n'y en a pas. */
	public static boolean first()
	{
		reset();
		// reset closes any earlier cursor first. Ordering by date descending makes the first row
		// the newest SMS.
		boite = AppContext.getInstance().getContentResolver().query(BOITE_RECEPTION, COLONNES, null, null, "date DESC");
		return next(true);
	}

	/** Passe au SMS reçu suivant ; faux après le dernier. */
	public static boolean next()
	{
		return next(false);
	}

	private static boolean next(boolean premier)
	{
		// A null cursor from the provider and reaching the end both finish the walk the same way:
		// reset closes the cursor and false is returned.
		if (boite != null && (premier ? boite.moveToFirst() : boite.moveToNext())) {
			return true;
		}
		reset();
		return false;
	}

	public static String getNumber()
	{
		// Column indexes 0, 1 and 2 follow the order of COLONNES: address, body, date.
		return boite.getString(0);
	}

	public static String getBody()
	{
		return boite.getString(1);
	}

	/** Date de réception en millisecondes depuis 1970. */
	public static long getDate()
	{
		return boite.getLong(2);
	}
}
