/*
 * Checks style inheritance on CadreStyle: a child built by enfant reports a fixed parent,
 * getInheritedValue falls back to it for font and background colour, and a child's own values win.
 * It covers the default font when nothing is set, a bold flag applied to the child only and a
 * DynamicFont resolved against the parent's size. It also covers Style.DEFAULT_COLOR, which defers
 * to the parent colour and carries it onto the child's border.
 */
package fr.pcsoft.wdjava.ui.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.DynamicFont;
import fr.pcsoft.wdjava.ui.font.StaticFont;

/** Un style prend de son parent la police, la couleur et le cadre qu'il ne donne pas. */
@RunWith(RobolectricTestRunner.class)
public class StyleTest
{
	/**
	 * A plain CadreStyle has no parent; this anonymous subclass links it to the given one.
	 */
	private static CadreStyle enfant(final Style parent)
	{
		return new CadreStyle()
		{
			@Override
			public Style getParentStyle()
			{
				return parent;
			}
		};
	}

	@Test
	public void policeHeritee()
	{
		StaticFont roboto = new StaticFont("Roboto", -8, Typeface.NORMAL);
		CadreStyle repos = new CadreStyle();
		repos.setValue(Style.PROP_FONT, roboto);
		CadreStyle survol = enfant(repos);
		assertSame(roboto, survol.getInheritedValue(Style.PROP_FONT, true));
		// With no parent and no font set, the default static font is returned.
		assertSame(StaticFont.getDefault(), new CadreStyle().getInheritedValue(Style.PROP_FONT, true));

		// le gras posé sur l'enfant part de la police héritée et ne touche pas le parent
		assertTrue(survol.applyStyleFlag(Typeface.BOLD, true));
		assertTrue(survol.hasStyleFlag(Typeface.BOLD));
		assertFalse(repos.hasStyleFlag(Typeface.BOLD));
		assertEquals("Roboto", ((StaticFont) survol.getValue(Style.PROP_FONT)).getNom());

		// une police dynamique se résout d'après la police du parent
		CadreStyle enfonce = enfant(repos);
		// The dynamic font is relative to the parent's: -8 × 150 / 100 = -12, with its own italic
		// style.
		enfonce.setValue(Style.PROP_FONT, new DynamicFont(150, Typeface.ITALIC));
		StaticFont resolue = (StaticFont) enfonce.getInheritedValue(Style.PROP_FONT, true);
		assertEquals(-12, resolue.getTaille());
		assertEquals(Typeface.ITALIC, resolue.getStyle());
	}

	@Test
	public void couleurParDefautEtCadre()
	{
		ColorValue rouge = ColorUtils.getColorValue(0x0000FF);
		CadreStyle repos = new CadreStyle();
		repos.setValue(Style.PROP_BACKGROUND_COLOR, rouge);
		CadreStyle survol = enfant(repos);
		Cadre cadre = new Cadre(-1);
		survol.setValue(Style.PROP_BORDER, cadre);
		// DEFAULT_COLOR set on the child asks for the inherited colour instead of its own.
		survol.setValue(Style.PROP_BACKGROUND_COLOR, Style.DEFAULT_COLOR);
		// DEFAULT_COLOR : la couleur du parent, reportée sur le cadre quand on le demande
		assertSame(rouge, survol.getInheritedValue(Style.PROP_BACKGROUND_COLOR, true));
		assertSame(cadre, survol.getInheritedValue(Style.PROP_BORDER, true));
		// With true, the resolved colour is written onto the border: 0x0000FF in BGR becomes
		// opaque ARGB red 0xFFFF0000.
		assertEquals(0xFFFF0000, cadre.getBackgroundColor());
		CadreStyle seul = new CadreStyle();
		seul.setValue(Style.PROP_BACKGROUND_COLOR, Style.DEFAULT_COLOR);
		// Without a parent, DEFAULT_COLOR resolves to ColorValue.getDefaultColor.
		assertSame(ColorValue.getDefaultColor(), seul.getInheritedValue(Style.PROP_BACKGROUND_COLOR, true));
	}
}
