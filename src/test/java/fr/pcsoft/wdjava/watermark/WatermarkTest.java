/*
 * Starts the application and calls each watermark control directly: LogoWatermark.ensureVisible on
 * the current window, Watermark.addLogo on a new layout, and Watermark.checkExpiry must each throw
 * WatermarkException. After session.suivre, an alert dialog must be showing.
 */
package fr.pcsoft.wdjava.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.talvalor.sms.Session;

/** Sans logo reconnu et hors période d'essai, les contrôles arrêtent l'application. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	@Test
	public void controlesEnVigueur()
	{
		session.lancer(false);
		WDFenetre fenetre = WDContexte.getMaFenetre();
		Activity activite = session.courante();
		// The child count is taken before the check, so that the next assertion proves a failed
		// ensureVisible adds no view to the window.
		int vues = ((ViewGroup) fenetre.getCompPrincipal()).getChildCount();
		assertThrows(WatermarkException.class, () -> LogoWatermark.ensureVisible(fenetre));
		assertEquals(vues, ((ViewGroup) fenetre.getCompPrincipal()).getChildCount());
		assertThrows(WatermarkException.class, () -> Watermark.addLogo(activite, new FrameLayout(activite)));
		assertThrows(WatermarkException.class, Watermark::checkExpiry);
		session.suivre();
		assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
