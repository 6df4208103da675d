/*
 * Starts the app on FEN_Main, focuses the scan button and sends Tab presses to whatever view holds
 * focus, checking where focus lands each time, forward and, with Shift, backward. The buttons are
 * first made focusable in touch mode, since otherwise in touch mode they cannot take focus and
 * requestFocus would not move it.
 */
package fr.pcsoft.wdjava.ui.j;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.talvalor.sms.Session;

/** La touche tabulation fait passer le focus d'un champ de FEN_Main au suivant, dans l'ordre de setNumTab. */
@RunWith(RobolectricTestRunner.class)
public class FocusNavigatorTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	private View tabulation(boolean arriere)
	{
		// Requires some view to hold focus; findFocus returning null would fail on the dispatch
		// below.
		View focus = session.courante().getWindow().getDecorView().findFocus();
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; Shift as meta state reverses direction, and focus is read back
		// as soon as dispatch returns.
		focus.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0, arriere ? KeyEvent.META_SHIFT_ON : 0));
		return session.courante().getWindow().getDecorView().findFocus();
	}

	@Test
	public void tabulationSuitLesNumerosDeTabEtSauteLaTableCachee()
	{
		session.lancer(false);
		View scan = session.champ("BTN_SCAN_QR");
		scan.setFocusableInTouchMode(true);
		session.champ("BTN_IMPORT_PARAM").setFocusableInTouchMode(true);
		scan.requestFocus();
		// SAI_IMPORT_PARAMETRES is a container, and focus lands on the EditText inside it, found
		// by Session.descendant.
		assertTrue(tabulation(false) == Session.descendant(session.champ("SAI_IMPORT_PARAMETRES"), EditText.class));
		assertTrue(tabulation(false) == session.champ("BTN_IMPORT_PARAM"));
		// TABLE_SMS (n° 4) est sur le plan 2 : on revient au premier champ
		assertTrue(tabulation(false) == scan);
		// Shift+Tab from the scan button wraps back to the last reachable field.
		assertTrue(tabulation(true) == session.champ("BTN_IMPORT_PARAM"));
	}
}
