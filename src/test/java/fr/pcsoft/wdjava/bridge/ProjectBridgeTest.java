/*
 * Checks that ProjectBridge.getInstance throws a WDException once a Session is launched. It also
 * checks that the failure replaces the call context's error message. The shared Session is closed
 * after each test, so every test starts from a fresh one.
 */
package fr.pcsoft.wdjava.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.talvalor.sms.Session;

/** Le bridge du projet. */
@RunWith(RobolectricTestRunner.class)
public class ProjectBridgeTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	/** Le nom de la classe du projet est une chaîne cachée (vide) : pas de bridge, getInstance lève son erreur. */
	@Test
	public void getInstanceFinitSurSonErreur()
	{
		session.lancer(false);
		// A known message is set first, so the last assertion shows that getInstance overwrote it
		// rather than leaving it in place.
		WDAppelContexte.getContexte().setMessageErreur("avant");
		assertThrows(WDException.class, ProjectBridge::getInstance);
		assertEquals("", WDAppelContexte.getContexte().getMessageErreur());
	}
}
