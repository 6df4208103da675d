/*
 * Starts the application through Session, marks its multi-line field SAI_IMPORT_PARAMETRES as
 * invalid, and reads the InvalidInputIndicator that the field holds by reflection. The indicator's
 * icon must be shown as a sibling of the field, placed inside the field's right half, and must
 * actually draw something. An ACTION_UP on the icon must open a TooltipPopup that carries the
 * message configured on the field, and clearing the invalid state must hide both. Each state
 * change is followed by session.suivre before the views are read.
 */
package fr.pcsoft.wdjava.ui.tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisieMultiLigne;
import fr.talvalor.sms.Session;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/** Saisie invalide de SAI_IMPORT_PARAMETRES : l'icône dans la zone, sa bulle au toucher, puis plus rien. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvalidInputIndicatorTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	private static Object champ(Object objet, String nom) throws ReflectiveOperationException
	{
		Class<?> c = objet.getClass();
		// Walks up the superclasses until one of them declares the field, because getDeclaredField
		// only looks at a single class. If no class declares it, c becomes null after Object and
		// the loop throws a NullPointerException.
		while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(d -> d.getName().equals(nom)))
		{
			c = c.getSuperclass();
		}
		Field f = c.getDeclaredField(nom);
		// Needed because the fields read here are private members of the production classes.
		f.setAccessible(true);
		return f.get(objet);
	}

	@Test
	public void iconeEtBulleDeSaisieInvalide() throws Exception
	{
		// false selects the normal launch, as opposed to the boot start that Demarrage selects
		// with its boot argument.
		session.lancer(false);
		WDChampSaisieMultiLigne sai = GWDPPROMEG_SMS.getInstance().mWD_FEN_Main.mWD_SAI_IMPORT_PARAMETRES;
		sai.setParamSaisieInvalide(false, "Paramètres illisibles", "", true, false, false, true);
		sai.setSaisieInvalide(true);
		session.suivre();
		InvalidInputIndicator indicateur = (InvalidInputIndicator) champ(sai, "indicateur");
		ImageView icone = (ImageView) champ(indicateur, "iconView");
		View zone = session.champ("SAI_IMPORT_PARAMETRES");
		// isShown also requires every ancestor to be visible; sharing the field's parent means the
		// icon is laid out beside the field, not inside it.
		assertTrue(icone.isShown() && icone.getParent() == zone.getParent());
		// INSIDE_BOTTOM_RIGHT (setStylePictoErreurSaisieInvalide) : à droite, dans la zone de saisie
		Rect r = new Rect(zone.getLeft(), zone.getTop(), zone.getRight(), zone.getBottom());
		// Only the icon's top-left corner is tested: it must fall within the field's rectangle and
		// to the right of its centre. The message prints both, so that a misplaced icon can be
		// located.
		assertTrue(r + " " + icone.getLeft() + "," + icone.getTop(), r.contains(icone.getLeft(), icone.getTop()) && icone.getLeft() > r.centerX());
		// L'icône n° 141 de la planche se dessine (au centre de la vue)
		Bitmap image = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		icone.draw(new Canvas(image));
		// A freshly created bitmap is all zeros, so any non-zero pixel at the centre proves that
		// the icon's image was drawn.
		assertTrue(image.getPixel(12, 12) != 0);

		long t = SystemClock.uptimeMillis();
		// A single ACTION_UP at (1, 1) in the icon's own coordinates is enough to open the bubble;
		// no ACTION_DOWN precedes it.
		icone.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		session.suivre();
		TooltipPopup bulle = (TooltipPopup) champ(indicateur, "popup");
		assertTrue(bulle.isShowing());
		assertEquals("Paramètres illisibles", ((TextView) champ(bulle, "texte")).getText().toString());

		sai.setSaisieInvalide(false);
		session.suivre();
		// Leaving the invalid state must both hide the icon and dismiss the open bubble.
		assertFalse(icone.isShown());
		assertFalse(bulle.isShowing());
	}
}
