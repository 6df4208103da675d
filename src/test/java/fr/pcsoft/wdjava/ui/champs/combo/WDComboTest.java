/*
 * Opens a window holding two combos in a Robolectric activity. One combo gets three items; its
 * list is dropped, an item is picked and the list is closed again. Styles are then applied and
 * copied to the second combo. The window sits in a static field because Robolectric creates the
 * activity itself and the activity reads the window from getFenetre. So the field must be assigned
 * before the activity is built.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.StyleValues;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.talvalor.sms.wdgen.GWDFFEN_QR;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/** Une combo de trois éléments dans une fenêtre : déroulée, un élément choisi, enroulée ; son style. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDComboTest
{
	/**
	 * Read by Activite.getFenetre; the test assigns it before building the activity.
	 */
	static FenCombo fenetre;

	/** Fenêtre construite comme FEN_Main : ses champs créés puis initialisés et ajoutés. */
	static class FenCombo extends GWDFFEN_QR
	{
		WDCombo mWD_COMBO_Ville;
		WDCombo mWD_COMBO_Copie;

		/**
		 * Only creates the fields. Naming, placement and adding them to the window happen
		 * afterwards in initialiserObjet.
		 */
		@Override
		protected void creerChamps()
		{
			mWD_COMBO_Ville = new WDCombo();
			mWD_COMBO_Copie = new WDCombo();
		}

		@Override
		public void initialiserObjet()
		{
			setNom("FEN_Combo");
			// Each field is attached to the window before being named, placed and added under the
			// same name.
			mWD_COMBO_Ville.setFenetre(this);
			mWD_COMBO_Ville.setNom("COMBO_Ville");
			mWD_COMBO_Ville.setLibelle("Ville");
			mWD_COMBO_Ville.setPositionInitiale(10, 10);
			mWD_COMBO_Ville.setTailleInitiale(200, 100);
			mWD_COMBO_Ville.setPlan(0);
			ajouter("COMBO_Ville", mWD_COMBO_Ville);
			mWD_COMBO_Copie.setFenetre(this);
			mWD_COMBO_Copie.setNom("COMBO_Copie");
			mWD_COMBO_Copie.setPositionInitiale(10, 120);
			mWD_COMBO_Copie.setTailleInitiale(200, 100);
			mWD_COMBO_Copie.setPlan(0);
			ajouter("COMBO_Copie", mWD_COMBO_Copie);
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

	private static void attendre()
	{
		// Lets work posted to the main looper run after each action, such as adapter updates and
		// showing or dismissing the popup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void troisElementsDerouleUnChoisi()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
		new GWDPPROMEG_SMS();
		fenetre = new FenCombo();
		Robolectric.buildActivity(Activite.class).setup();
		// Le gestionnaire de fenêtres de Robolectric ne dit jamais la fenêtre visible : sans cela, la liste
		// déroulée se ferme au premier passage de mise en page (ancre « non visible »).
		ReflectionHelpers.callInstanceMethod(fenetre.getActivite().getWindow().getDecorView().getViewRootImpl(),
			"dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
		WDCombo combo = fenetre.mWD_COMBO_Ville;
		for (String ville : new String[] {"Lyon", "Nantes", "Paris"})
		{
			// Each item gets a display text and a stored value; the list shows the display text,
			// as the Nantes check relies on.
			combo.creerItem(ville, ville.toUpperCase());
		}
		attendre();
		Spinner zone = (Spinner) combo.getCompPrincipal();
		assertEquals("Ville", combo.getCompLibelle().getText().toString());
		assertEquals(3, zone.getCount());

		combo.deroule();
		attendre();
		ListPopupWindow liste = ShadowListPopupWindow.getLatestListPopupWindow();
		assertTrue(liste.isShowing());
		ListView lignes = liste.getListView();
		assertEquals("Nantes", ((TextView) lignes.getChildAt(1)).getText().toString());
		// Clicking row 1 must close the list and select index 1 in both the field and the spinner.
		lignes.performItemClick(lignes.getChildAt(1), 1, 1);
		attendre();
		assertFalse(liste.isShowing());
		assertEquals(1, combo.selectedIndex);
		assertEquals("Nantes", ((TextView) zone.getSelectedView()).getText().toString());
		assertTrue(combo.getProprieteStyle().hasSelection());

		combo.deroule();
		attendre();
		assertTrue(zone.isPopupShowing());
		// Closing the list without a click keeps the earlier selection.
		combo.enroule();
		attendre();
		assertFalse(zone.isPopupShowing());
		assertEquals(1, combo.selectedIndex);

		// Style reçu (couleurs WLangage 0xBBGGRR) : fond des éléments rouge, libellé bleu
		StyleValues style = new StyleValues();
		// In 0xBBGGRR the low byte is red and the high byte is blue, so these two values become
		// Color.RED and Color.BLUE.
		style.backgroundColor = 0x0000FF;
		style.textColor = 0xFF0000;
		combo.getProprieteStyle().syncStyle(style, new StyleValues());
		assertEquals(Color.RED, combo.colorTable.get(2).getColor());
		assertEquals(Color.BLUE, combo.getCompLibelle().getCurrentTextColor());

		// Le style recopié sur une seconde combo : son élément est dessiné sur le même fond rouge, son libellé bleu
		StyleValues copie = new StyleValues();
		// With an empty incoming style, the second argument receives the first combo's current
		// style. That style is then applied to the second combo, with nothing to write back.
		combo.getProprieteStyle().syncStyle(new StyleValues(), copie);
		WDCombo seconde = fenetre.mWD_COMBO_Copie;
		seconde.getProprieteStyle().syncStyle(copie, null);
		assertEquals(Color.BLUE, seconde.getCompLibelle().getCurrentTextColor());
		// The item is created after the style is applied, and its view must still take the copied
		// background.
		seconde.creerItem("Lyon", "LYON");
		attendre();
		// Drawing into a 4 x 4 surface checks the colour at the top-left corner of the selected
		// item's view.
		Bitmap surface = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		((Spinner) seconde.getCompPrincipal()).getSelectedView().draw(new Canvas(surface));
		assertEquals(Color.RED, surface.getPixel(2, 2));
	}
}
