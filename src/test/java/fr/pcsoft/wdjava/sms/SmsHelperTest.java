/*
 * Drives the SMS API end to end under Robolectric. Sending goes through the shadow SmsManager of
 * the default subscription: a helper thread answers the recorded message with a chosen result
 * code. Reading walks messages inserted through a content provider registered under the sms
 * authority. AppContext must hold the application before any WDAPISMS call is made.
 */
package fr.pcsoft.wdjava.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import fr.pcsoft.wdjava.api.WDAPISMS;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.talvalor.sms.stubs.SmsInboxProvider;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SmsHelperTest
{
	/**
	 * Shadow of the SmsManager for the default subscription; the assertions read the sent message
	 * and its PendingIntent back from it.
	 */
	private final ShadowSmsManager radio = shadowOf(SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId()));

	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	/** Le téléphone : donne le résultat de l'envoi, depuis un autre thread puisque le thread UI attend dans smsEnvoie. */
	private void repondre(int code)
	{
		// Clearing first makes the poll wait for this send instead of finding the previous
		// message. Call this before smsEnvoie, which holds the calling thread until a result
		// arrives.
		radio.clearLastSentTextMessageParams();
		Thread telephone = new Thread(() -> {
			try {
				while (radio.getLastSentTextMessageParams() == null) {
					Thread.sleep(10);
				}
				// Fires the sent intent with the given result code, as the radio would. An
				// exception here only ends this thread and does not fail the test by itself.
				radio.getLastSentTextMessageParams().getSentIntent().send(RuntimeEnvironment.getApplication(), code, null);
			}
			catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Runs as a daemon so that a thread still polling after a send that never happened does
		// not keep the JVM alive.
		telephone.setDaemon(true);
		telephone.start();
	}

	@Test
	public void envoi()
	{
		WDAPISMS.smsRaz();
		WDAPISMS.Numero.setValeur("0600000001");
		WDAPISMS.Message.setValeur("Rendez-vous demain");
		repondre(Activity.RESULT_OK);
		assertTrue(WDAPISMS.smsEnvoie().getBoolean());
		assertEquals("0600000001", radio.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Rendez-vous demain", radio.getLastSentTextMessageParams().getText());

		// RESULT_ERROR_NO_SERVICE is 4, the code quoted in the error text read back through
		// erreurInfo.
		repondre(SmsManager.RESULT_ERROR_NO_SERVICE);
		assertFalse(WDAPISMS.smsEnvoie().getBoolean());
		assertEquals("Échec de l'envoi du SMS (code 4).", WDAPIVM.erreurInfo(1).getString());
	}

	@Test
	public void boiteReception()
	{
		// No provider is registered yet for the sms authority, so the first read finds nothing.
		assertFalse(WDAPISMS.smsPremier(1).getBoolean());
		Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
		recevoir("+33600000001", "Merci", 1700000000000L);
		recevoir("+33600000002", "STOP", 1700000060000L);

		// Newest first: the second message is dated 60 000 ms after the first, so it is returned
		// before it.
		assertTrue(WDAPISMS.smsPremier(1).getBoolean());
		assertEquals("+33600000002", WDAPISMS.Numero.getString());
		assertEquals("STOP", WDAPISMS.Message.getString());
		assertEquals(17, WDAPISMS.DateReception.getString().length());
		assertTrue(WDAPISMS.smsSuivant(1).getBoolean());
		assertEquals("Merci", WDAPISMS.Message.getString());
		// Past the last message the read fails and the fields are emptied.
		assertFalse(WDAPISMS.smsSuivant(1).getBoolean());
		assertEquals("", WDAPISMS.Numero.getString());
	}

	private static void recevoir(String numero, String texte, long date)
	{
		ContentValues valeurs = new ContentValues();
		valeurs.put("address", numero);
		valeurs.put("body", texte);
		valeurs.put("date", date);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), valeurs);
	}
}
