/*
 * Builds a window with an action bar and one sliding panel on the right, then opens, closes and
 * toggles that panel through the window's SlidingMenuManager, checking its state after each step.
 * Sliding is animated, so attendre advances the main looper 16 ms at a time and draws the whole
 * decor view after each step, sixty times, letting each frame move the panel on. Every assertion
 * follows such a wait.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.talvalor.sms.wdgen.GWDFFEN_QR;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/**
 * Une fenêtre avec un volet droit, ouvert et fermé par le code. (Un volet gauche s'arrête à l'ombre du
 * tiroir, dont le nom de ressource est une chaîne cachée : voir le README.)
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuLayoutTest
{
	/**
	 * Static because Robolectric builds Activite itself and getFenetre can only read this field;
	 * it must be set before buildActivity.
	 */
	static FenVolets fenetre;

	/** Fenêtre construite comme celles de l'application : une action bar, un volet à droite. */
	static class FenVolets extends GWDFFEN_QR
	{
		/**
		 * Created with the window, so it exists when initialiserObjet configures it, and the test
		 * compares it by identity with what the manager returns.
		 */
		final SlidingMenuContainer droit = new SlidingMenuContainer();

		@Override
		protected void creerChamps()
		{
		}

		@Override
		public void initialiserObjet()
		{
			setNom("FEN_Volets");
			WDActionBar actionBar = new WDActionBar();
			actionBar.setFenetre(this);
			actionBar.setParamBoutonGauche(true, 1, "", "");
			ajouterActionBar(actionBar);
			droit.setFenetre(this);
			// The test finds this panel at getPanel(1) and nothing at getPanel(0), so 1 places it
			// on the right.
			droit.setPosition(1);
			// 150 is a design width in dp; the test expects the view width scaled by the screen
			// density and rounded.
			droit.setTailleInitiale(150, 400);
			ajouter("VOLET_Droit", droit);
		}
	}

	public static class Activite extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return fenetre;
		}
	}

	/** Une seconde d'écran : chaque image dessinée fait avancer le glissement des volets. */
	private static void attendre()
	{
		// Needs the activity already set up so the window and its decor view exist and have a
		// size.
		View ecran = fenetre.getActivite().getWindow().getDecorView();
		// One canvas is reused for every frame; only the drawing matters, not the pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms make about one second.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			ecran.draw(canvas);
		}
	}

	@Test
	public void voletDroitOuvertEtFermeParLeCode()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		new GWDPPROMEG_SMS();
		fenetre = new FenVolets();
		Robolectric.buildActivity(Activite.class).setup();
		attendre();
		// The manager and its panels exist only after the window has been shown and given time to
		// lay out.
		SlidingMenuManager menu = fenetre.getMenuCoulissant();
		assertSame(fenetre.droit, menu.getPanel(1));
		assertNull(menu.getPanel(0));
		// Dimensionné à la fenêtre : sa largeur de conception en dp
		assertEquals(Math.round(150 * fenetre.droit.getVue().getResources().getDisplayMetrics().density),
			fenetre.droit.getVue().getWidth());

		// Each state change is followed by a wait, because the panel state is read after the
		// animation has run.
		menu.openPanel(fenetre.droit);
		attendre();
		assertTrue(menu.isPanelOpen(fenetre.droit));
		menu.closePanel(fenetre.droit);
		attendre();
		assertFalse(menu.isPanelOpen(fenetre.droit));
		// The right panel is closed at this point, so toggling opens it.
		menu.toggleRightDrawer();
		attendre();
		assertTrue(menu.isPanelOpen(fenetre.droit));
	}
}
