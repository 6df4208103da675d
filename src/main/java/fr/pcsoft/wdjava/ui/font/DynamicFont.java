/*
 * A font relative to the inherited one. resolve reads the font the parent style passes down,
 * falling back to the default static font. It scales that font's size by a percentage and ORs in
 * extra style flags, giving a new StaticFont.
 */
package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Police relative à celle dont hérite le style qui la porte : même nom, taille en pourcentage de la taille
 * héritée, drapeaux de style ajoutés à ceux hérités.
 */
public class DynamicFont extends Font
{
	public DynamicFont(int pourcentageTaille, int style)
	{
		// The name is empty because the inherited name is used, and the size field holds a
		// percentage instead of points.
		super("", pourcentageTaille, style);
	}

	@Override
	public boolean isDynamic()
	{
		return true;
	}

	/** La police fixe obtenue dans ce style : celle du style parent (ou la police par défaut) modifiée. */
	public StaticFont resolve(Style style)
	{
		Style parent = style.getParentStyle();
		// With no parent style, or an inherited value that is not a StaticFont, the default font
		// is used.
		Object herite = parent != null ? parent.getInheritedValue(Style.PROP_FONT, true) : null;
		StaticFont base = herite instanceof StaticFont ? (StaticFont) herite : StaticFont.getDefault();
		// Integer arithmetic: an inherited size of 12 at 150 gives 18, and 10 at 115 gives 11.
		// Flags add up: inherited bold plus italic here gives bold italic. From the default font
		// of size 0 the result stays 0.
		return new StaticFont(base.getNom(), base.getTaille() * taille / 100, base.getStyle() | this.style);
	}
}
