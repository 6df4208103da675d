/*
 * Checks window transitions on a launched session. A slide transition registers an activity
 * listener on the window, and finishing the activity removes it. An overlay image of the window is
 * added to and removed from the decor view while the content fades back in. An image field plays a
 * flip animation when its image changes.
 */
package fr.pcsoft.wdjava.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import fr.pcsoft.wdjava.ui.activite.ActivityContainer;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.talvalor.sms.Session;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/** Transition d'ouverture et de fermeture d'une fenêtre ; transition par image de la fenêtre (fondu du contenu). */
@RunWith(RobolectricTestRunner.class)
public class ActivityTransitionsTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	@Test
	public void transitionDeFenetreJusquAFermeture()
	{
		session.lancer(false);
		WDActivite activite = (WDActivite) session.courante();
		WDFenetre fenetre = activite.getWDFenetre();
		// l'animation par défaut de FEN_Main (0) ne pose rien : la fenêtre est ouverte par le lanceur
		assertEquals(0, fenetre.getEcouteursActivite().size());
		// Wrapping the activity in an ActivityContainer is enough to register the transition as
		// the window's first activity listener.
		ActivityTransitions.applyActivityTransition(new ActivityContainer(activite), ActivityTransitions.FLAG_SLIDE_ALL);
		assertTrue(fenetre.getEcouteursActivite().get(0) instanceof ActivityTransitionListener);
		// Finishing the activity must unregister that listener, leaving the list empty again.
		activite.finish();
		assertEquals(0, fenetre.getEcouteursActivite().size());
	}

	@Test
	public void imageDeLaFenetrePuisFonduDuContenu()
	{
		session.lancer(false);
		Activity activite = session.courante();
		ViewGroup decor = (ViewGroup) activite.getWindow().getDecorView();
		int vues = decor.getChildCount();
		// Showing the overlay adds exactly one child to the decor view.
		ActivityTransitions.showOverlay(((WDActivite) activite).getWDFenetre(), -1, -1, -1, -1);
		assertEquals(vues + 1, decor.getChildCount());
		// Dismissing removes that child at once and leaves the content view fully transparent. The
		// main looper then drives the fade back to opaque, which is complete within 200 ms.
		ActivityTransitions.dismissOverlay(0, 5);
		assertEquals(vues, decor.getChildCount());
		View contenu = activite.findViewById(android.R.id.content);
		assertEquals(0f, contenu.getAlpha(), 0f);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1f, contenu.getAlpha(), 0f);
	}

	@Test
	public void imageRetourneeAuChangement()
	{
		session.lancer(false);
		// IMG_OK : setParamAnimation(1,1,false,300,...) ; le dossier du projet est celui de son image initiale
		WDChampImage img = GWDPPROMEG_SMS.getInstance().mWD_FEN_Main.mWD_IMG_OK;
		// Keeps everything up to and including the last backslash, so the new file names resolve
		// in the folder of the initial image.
		String dossier = img.getString().substring(0, img.getString().lastIndexOf('\\') + 1);
		img.setValeur(dossier + "OK24.PNG");
		ImageView image = (ImageView) session.champ("IMG_OK");
		android.graphics.drawable.Drawable avant = image.getDrawable();
		// This second change must start the flip animation, whose duration is 300 ms.
		img.setValeur(dossier + "PARAM.PNG");
		Animation retournement = image.getAnimation();
		assertEquals(300, retournement.getDuration());
		retournement.initialize(image.getWidth(), image.getHeight(), 0, 0);
		// A negative start time means the animation has not started, so the first call fixes the
		// start time. The second call then reads that real start and lands 200 ms in, by which
		// time the new image has been swapped in.
		retournement.getTransformation(retournement.getStartTime() < 0 ? 0 : retournement.getStartTime(), new Transformation());
		retournement.getTransformation(retournement.getStartTime() + 200, new Transformation());
		assertTrue(avant != null && image.getDrawable() != avant);
		// l'image remplace l'image affichée, pas le fond
		assertTrue(image.getBackground() != image.getDrawable());
	}
}
