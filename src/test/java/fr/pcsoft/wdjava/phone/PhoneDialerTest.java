/*
 * Robolectric tests for PhoneDialer.dial on SDK 35. The number is stripped of spaces and dashes
 * and sent as the data of an Intent started from the application, which the application's shadow
 * captures. A letter in the number, or a direct call without the required permission, throws
 * PhoneException.
 */
package fr.pcsoft.wdjava.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneDialerTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(app);
		// With no current activity set, the started Intent is recorded on the application's
		// shadow, which is where composer looks for it.
		ActivityLauncher.setCurrentActivity(null);
	}

	/** Le numéro est composé sans espaces ni tirets ; l'action et le préfixe "tel:" sont des chaînes cachées (vides). */
	@Test
	public void composer() throws PhoneException
	{
		PhoneDialer.dial("01 23-45", false);
		Intent appel = shadowOf(app).getNextStartedActivity();
		// "01 23-45" becomes "012345": spaces and dashes are removed, and the digits keep their
		// order.
		assertEquals("012345", appel.getDataString());
		assertEquals("", appel.getAction());
	}

	@Test
	public void erreurs()
	{
		// The letter x makes the number invalid even for a plain, non-direct dial.
		assertThrows(PhoneException.class, () -> PhoneDialer.dial("01 23x45", false));
		// Appel direct : la permission demandée (cachée) n'est pas accordée
		PhoneException refus = assertThrows(PhoneException.class, () -> PhoneDialer.dial("0123", true));
		assertEquals(690046, refus.getErrorCode());
	}
}
