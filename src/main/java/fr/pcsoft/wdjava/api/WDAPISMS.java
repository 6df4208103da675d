/*
 * Keeps one static SMS structure (number, message, reception date, flag) that every call shares,
 * and fills it from SmsHelper. smsEnvoie sends the current Numero and Message. smsPremier is meant
 * to run before smsSuivant, which reads the message after the one last loaded. Every read first
 * clears the whole structure through lire, so a failed or finished walk leaves it empty rather
 * than holding the previous message.
 */
package fr.pcsoft.wdjava.api;

import java.util.Date;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.CodedException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.sms.SmsHelper;

/**
 * Fonctions SMS et structure SMS (Numero, Message, DateReception, Essai).
 */
public final class WDAPISMS
{
	/** Renseigné par l'application avant l'envoi (la structure n'en fait pas d'autre usage ici). */
	public static WDObjet Essai = new WDBooleen(false);
	/**
	 * These fields are public and mutable so the application can set them before smsEnvoie and
	 * read them after a read.
	 */
	public static WDObjet Numero = new WDChaineU();
	public static WDObjet Message = new WDChaineU();
	public static WDObjet DateReception = new WDDateHeure();

	private WDAPISMS()
	{
	}

	/** Remet la structure SMS à zéro. */
	public static void smsRaz()
	{
		Essai.setValeur(false);
		Numero.setValeur("");
		Message.setValeur("");
		// An empty string resets the date-time value.
		DateReception.setValeur("");
	}

	/** Envoie Message à Numero ; en cas d'échec, l'erreur est lue par ErreurInfo. */
	public static WDObjet smsEnvoie()
	{
		try {
			SmsHelper.send(Numero.getString(), Message.getString());
			return new WDBooleen(true);
		}
		catch (CodedException e) {
			WDErreurManager.reportError(e.getMessage());
			return new WDBooleen(false);
		}
	}

	/** Lit le SMS reçu le plus récent dans la structure SMS ; faux s'il n'y en a pas. Seuls les SMS reçus sont lus. */
	public static WDObjet smsPremier(int type)
	{
		try {
			return lire(SmsHelper.first());
		}
		catch (RuntimeException e) {
			WDErreurManager.reportError(e.getMessage());
			return lire(false);
		}
	}

	/** Lit le SMS reçu suivant ; faux après le dernier (la structure est alors vidée). */
	public static WDObjet smsSuivant(int type)
	{
		// Unlike smsPremier, exceptions from next are not caught here.
		return lire(SmsHelper.next());
	}

	private static WDObjet lire(boolean trouve)
	{
		// Clearing first guarantees that a read finding nothing never leaves the previous message
		// in place.
		smsRaz();
		if (trouve) {
			Numero.setValeur(SmsHelper.getNumber());
			Message.setValeur(SmsHelper.getBody());
			// getDate is taken as milliseconds since the epoch, as the java.util.Date constructor
			// expects.
			DateReception.setValeur(new WDDateHeure(new Date(SmsHelper.getDate())));
		}
		return new WDBooleen(trouve);
	}
}
