/*
 * The fourteen standard PDF fonts, each with the PostScript name used to look it up and the
 * encoding it declares. The one-argument constructor defaults to WIN_ANSI, so only SYMBOL and
 * ZAPFDINGBATS carry BUILT_IN.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Les 14 polices standard PDF : nom PostScript et encodage.
 */
public enum StandardFont2
{
	COURIER("Courier"),
	COURIER_BOLD("Courier-Bold"),
	COURIER_OBLIQUE("Courier-Oblique"),
	COURIER_BOLD_OBLIQUE("Courier-BoldOblique"),
	HELVETICA("Helvetica"),
	HELVETICA_BOLD("Helvetica-Bold"),
	HELVETICA_OBLIQUE("Helvetica-Oblique"),
	HELVETICA_BOLD_OBLIQUE("Helvetica-BoldOblique"),
	TIMES("Times-Roman"),
	TIMES_BOLD("Times-Bold"),
	TIMES_ITALIC("Times-Italic"),
	TIMES_BOLD_ITALIC("Times-BoldItalic"),
	SYMBOL("Symbol",FontEncoding.BUILT_IN),
	ZAPFDINGBATS("ZapfDingbats",FontEncoding.BUILT_IN);

	private final String nom;
	private final FontEncoding encodage;

	private StandardFont2(String nom)
	{
		this(nom,FontEncoding.WIN_ANSI);
	}

	private StandardFont2(String nom, FontEncoding encodage)
	{
		this.nom=nom;
		this.encodage=encodage;
	}

	/** Police standard de ce nom PostScript (sans tenir compte de la casse), null si aucune. */
	public static StandardFont2 getFontByName(String nom)
	{
		// Linear scan using equalsIgnoreCase, so helvetica-bold finds HELVETICA_BOLD. A null or
		// unknown name matches nothing and the method returns null.
		for(StandardFont2 font : values())
		{
			if(font.nom.equalsIgnoreCase(nom))
				return font;
		}
		return null;
	}

	public final String getName()
	{
		return nom;
	}

	public final FontEncoding getEncoding()
	{
		return encodage;
	}
}
