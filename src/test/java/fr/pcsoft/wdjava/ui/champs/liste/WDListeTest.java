/*
 * Opens a window holding one list, fills it with ten text rows and checks row layout, selection by
 * touch, the selection colour as actually drawn and the row under a point. dixLignes sets the
 * application context, creates the project object and window, launches the activity that shows it,
 * then adds the rows. toucher clicks a row view and idles the looper so the selection update lands
 * before assertions. Native graphics mode is needed so drawing into a bitmap yields real pixels
 * for couleurDessinee.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.talvalor.sms.wdgen.GWDFFEN_QR;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/** Une liste de dix lignes dans une fenêtre : une ligne touchée est sélectionnée et dessinée comme telle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDListeTest
{
	/**
	 * Static because Robolectric builds Activite itself; getFenetre reads this field, so it must
	 * be set before buildActivity.
	 */
	static FenListe fenetre;

	/** Fenêtre construite comme FEN_Main : ses champs créés puis initialisés et ajoutés. */
	static class FenListe extends GWDFFEN_QR
	{
		WDListe mWD_LISTE_Clients;

		@Override
		protected void creerChamps()
		{
			mWD_LISTE_Clients = new WDListe();
		}

		@Override
		public void initialiserObjet()
		{
			setNom("FEN_Liste");
			mWD_LISTE_Clients.setFenetre(this);
			mWD_LISTE_Clients.setNom("LISTE_Clients");
			mWD_LISTE_Clients.setPositionInitiale(0, 0);
			mWD_LISTE_Clients.setTailleInitiale(320, 300);
			// The first test shows that with this mode, touching another row clears the previous
			// selection.
			mWD_LISTE_Clients.setModeSelection(99);
			// The colour is a WLangage value; the test compares drawn pixels against its
			// conversion by ColorUtils.getColorValue.
			mWD_LISTE_Clients.setStyleSelection(0, 0x0000FF, null);
			ajouter("LISTE_Clients", mWD_LISTE_Clients);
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

	/**
	 * Draws the view into a bitmap of its own size and reads the pixel at (1, 1), just inside the
	 * top-left corner; 0 means fully transparent. The view must already be laid out, since
	 * createBitmap rejects a zero width or height.
	 */
	private static int couleurDessinee(View ligne)
	{
		Bitmap image = Bitmap.createBitmap(ligne.getWidth(), ligne.getHeight(), Bitmap.Config.ARGB_8888);
		ligne.draw(new Canvas(image));
		return image.getPixel(1, 1);
	}

	/** La fenêtre ouverte, sa liste remplie de dix lignes. */
	private static WDListe dixLignes()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		new GWDPPROMEG_SMS();
		fenetre = new FenListe();
		Robolectric.buildActivity(Activite.class).setup();
		WDListe liste = fenetre.mWD_LISTE_Clients;
		// Rows are added after the activity is shown, and the idle below lets their views be
		// created in listContainer.
		for (int i = 1; i <= 10; i++)
		{
			liste.ajouterLigne("Client " + i);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return liste;
	}

	private static void toucher(WDListe liste, int ligne)
	{
		// Relies on child index equal to row index, which holds since the container has one child
		// per row here.
		liste.listContainer.getChildAt(ligne).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void dixLignesUneSelectionnee()
	{
		WDListe liste = dixLignes();
		assertEquals(10, liste.listContainer.getChildCount());
		View quatrieme = liste.listContainer.getChildAt(3);
		assertEquals("Client 4", ((TextView) quatrieme).getText().toString());
		// Each row spans the full width of the container.
		assertEquals(liste.listContainer.getWidth(), quatrieme.getWidth());

		toucher(liste, 3);
		assertTrue(liste.selectionModel.isSelected(3));
		assertEquals(ColorUtils.getColorValue(0x0000FF).getColor(), couleurDessinee(quatrieme));
		// The unselected neighbour draws nothing at that pixel, so only the selected row is
		// coloured.
		assertEquals(0, couleurDessinee(liste.listContainer.getChildAt(2)));
		// La ligne sous un point de la liste
		assertEquals(4, liste.getInfoXY(quatrieme.getTop() + 1, 5, true));

		toucher(liste, 6);
		// Touching row 6 moved the selection, and the previous row is redrawn without the colour.
		assertFalse(liste.selectionModel.isSelected(3));
		assertEquals(0, couleurDessinee(quatrieme));
	}

	/** Sélection multiple : chaque toucher ajoute la ligne, ou la retire si elle l'était. */
	@Test
	public void selectionMultipleAjouteEtRetire()
	{
		WDListe liste = dixLignes();
		// The mode can change after rows exist.
		liste.setModeSelection(WDListe.SELECTION_MULTIPLE);
		toucher(liste, 0);
		toucher(liste, 2);
		// The row views' own isSelected flag reflects the list's selection.
		assertTrue(liste.listContainer.getChildAt(0).isSelected() && liste.listContainer.getChildAt(2).isSelected());
		toucher(liste, 0);
		assertFalse(liste.listContainer.getChildAt(0).isSelected());
		assertTrue(liste.listContainer.getChildAt(2).isSelected());
	}
}
