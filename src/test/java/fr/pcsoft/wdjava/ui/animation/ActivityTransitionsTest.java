package fr.pcsoft.wdjava.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import fr.pcsoft.wdjava.ui.activite.ActivityContainer;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.talvalor.sms.Session;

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
		ActivityTransitions.applyActivityTransition(new ActivityContainer(activite), ActivityTransitions.FLAG_SLIDE_ALL);
		assertTrue(fenetre.getEcouteursActivite().get(0) instanceof ActivityTransitionListener);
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
		ActivityTransitions.showOverlay(((WDActivite) activite).getWDFenetre(), -1, -1, -1, -1);
		assertEquals(vues + 1, decor.getChildCount());
		ActivityTransitions.dismissOverlay(0, 5);
		assertEquals(vues, decor.getChildCount());
		View contenu = activite.findViewById(android.R.id.content);
		assertEquals(0f, contenu.getAlpha(), 0f);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1f, contenu.getAlpha(), 0f);
	}
}
