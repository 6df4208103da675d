package fr.pcsoft.wdjava.ui.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.talvalor.sms.Session;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/** Texte balisé (ESC) : gras, couleur et lien qui appelle une procédure de FEN_Main au clic. */
@RunWith(RobolectricTestRunner.class)
public class MarkupTextViewTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	private static String portee(Spanned texte, Object span)
	{
		return texte.subSequence(texte.getSpanStart(span), texte.getSpanEnd(span)).toString();
	}

	@Test
	public void grasCouleurEtLien()
	{
		session.lancer(false);
		TextView vue = new TextView(session.courante());
		MarkupTextView.setMarkupText(vue, "A \u001BPG+gras\u001BPG- \u001BTrgb(255\t0\t0)rouge \u001BHTitre\tproc_SetTitre\tx\t1\u001B fin");
		Spanned texte = (Spanned) vue.getText();
		assertEquals("A gras rouge Titre fin", texte.toString());
		StyleSpan[] gras = texte.getSpans(0, texte.length(), StyleSpan.class);
		assertEquals(1, gras.length);
		assertEquals(Typeface.BOLD, gras[0].getStyle());
		assertEquals("gras", portee(texte, gras[0]));
		ForegroundColorSpan[] couleur = texte.getSpans(0, texte.length(), ForegroundColorSpan.class);
		assertEquals(0xFFFF0000, couleur[0].getForegroundColor());
		assertEquals("rouge Titre fin", portee(texte, couleur[0]));

		GWDPPROMEG_SMS.getInstance().mWD_FEN_Main.setTitre("autre");
		ClickableSpan[] lien = texte.getSpans(0, texte.length(), ClickableSpan.class);
		assertEquals("Titre", portee(texte, lien[0]));
		lien[0].onClick(vue);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("RentaSoft SMS", GWDPPROMEG_SMS.getInstance().mWD_FEN_Main.getProp(EWDPropriete.PROP_TITRE).getString());
	}

	/**
	 * Une police « C(nom, » sans parenthèse fermante est une balise invalide : gardée telle quelle en texte. Lue à part,
	 * sur un thread attendu 10 s (un timeout JUnit laisse le thread principal de Robolectric bloqué).
	 */
	@Test
	public void policeNonFermee() throws Exception
	{
		String[] texte = new String[1];
		Thread lecture = new Thread(() -> texte[0] = MarkupTextView.toSpanned("A \u001BPC(Arial,x fin").toString());
		lecture.setDaemon(true);
		lecture.start();
		lecture.join(10000);
		assertEquals("A \u001BPC(Arial,x fin", texte[0]);
	}

	/** Une image sur la deuxième ligne (haut à 50) est dessinée sur cette ligne, pas en haut du texte. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageSurSaLigne()
	{
		ColorDrawable image = new ColorDrawable(Color.RED);
		image.setBounds(0, 0, 10, 10);
		Bitmap surface = Bitmap.createBitmap(20, 100, Bitmap.Config.ARGB_8888);
		new DrawableSpan(image).draw(new Canvas(surface), "\uFFFC", 0, 1, 0, 50, 60, 70, new Paint());
		assertEquals(0, surface.getPixel(5, 5));
		assertEquals(Color.RED, surface.getPixel(5, 57));
	}
}
