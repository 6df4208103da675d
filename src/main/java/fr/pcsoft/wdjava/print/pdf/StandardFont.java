package fr.pcsoft.wdjava.print.pdf;

import java.util.HashMap;
import java.util.Map;

import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.font.encoding.Encoding;
import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

/**
 * 
 * <p>
 * Classe abstraite de gestion d'une police de caractères intégrée lors du document PDF (14 fontes dites standard).
 * </p>
 */
public abstract class StandardFont extends FontMetrics
{
	/**
	 * Premier caractere qui a une largeur pour les font standard.
	 */
	protected final static int FIRST_CHAR=32;
	/**
	 * Dernier caractere qui a une largeur pour les font standard.
	 */
	protected final static int LAST_CHAR=255;

	private static Map<StandardFont2,StandardFont> FONTS=new HashMap<StandardFont2,StandardFont>(14);
	static
	{
		// Alimente toutes les fonts
		FONTS.put(StandardFont2.COURIER,new CourierFont());
		FONTS.put(StandardFont2.COURIER_BOLD,new CourierBoldFont());
		FONTS.put(StandardFont2.COURIER_OBLIQUE,new CourierObliqueFont());
		FONTS.put(StandardFont2.COURIER_BOLD_OBLIQUE,new CourierBoldObliqueFont());
		FONTS.put(StandardFont2.HELVETICA,new HelveticaFont());
		FONTS.put(StandardFont2.HELVETICA_BOLD,new HelveticaBoldFont());
		FONTS.put(StandardFont2.HELVETICA_OBLIQUE,new HelveticaObliqueFont());
		FONTS.put(StandardFont2.HELVETICA_BOLD_OBLIQUE,new HelveticaBoldObliqueFont());
		FONTS.put(StandardFont2.TIMES,new TimesRomanFont());
		FONTS.put(StandardFont2.TIMES_BOLD,new TimesBoldFont());
		FONTS.put(StandardFont2.TIMES_ITALIC,new TimesItalicFont());
		FONTS.put(StandardFont2.TIMES_BOLD_ITALIC,new TimesBoldItalicFont());
		FONTS.put(StandardFont2.SYMBOL,new SymbolFont());
		FONTS.put(StandardFont2.ZAPFDINGBATS,new ZapfDingbatsFont());
	}


	/**
	 * Permet de resoudre le type de font à appliquer (suivant son nom, gras ou italique).
	 * 
	 * @param fontName
	 *            Le nom de la font à appliquer.
	 * @param bBold
	 *            Indique si la fonte à appliquer est grasse.
	 * @param bItalic
	 *            Indique si la fonte à appliquer est italique.
	 * @param eFontDefault
	 *            Le type d'une font standard par défaut si le nom de la font n'est pas une font PDF standard.
	 * @return La <code>StandardFont</code> à appliquer, ou null si aucune.
	 */
	public final static StandardFont resolveFont(String fontName,boolean bBold,boolean bItalic,StandardFont2 eFontDefault)
	{
		// Recherche si la fonte passée est une font standard et la remplace par celle-ci
		StandardFont2 eFont=StandardFont2.getFontByName(fontName);
		if(eFont==null)// Sinon on met celle par défaut
			eFont=eFontDefault;

		// Puis les informations de gras, italic
		if(eFont!=null)
		{
			switch(eFont)
			{
				case TIMES_BOLD_ITALIC:
						// Enleve le gras et italic
					if(!bBold&&!bItalic)
					{
						eFont=StandardFont2.TIMES;
					}
					else if(!bBold)
					{
						eFont=StandardFont2.TIMES_ITALIC;
					}
					else if(!bItalic)
					{
						eFont=StandardFont2.TIMES_BOLD;
					}
					break;
				case TIMES_ITALIC:
						// Enleve l'italic
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.TIMES_BOLD_ITALIC;
					}
					else if(bBold)
					{
						eFont=StandardFont2.TIMES_BOLD;
					}
					else if(!bItalic)
					{
						eFont=StandardFont2.TIMES;
					}
					break;
				case TIMES_BOLD:
						// Enleve le gras
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.TIMES_BOLD_ITALIC;
					}
					else if(bItalic)
					{
						eFont=StandardFont2.TIMES_ITALIC;
					}
					else if(!bBold)
					{
						eFont=StandardFont2.TIMES;
					}
					break;
				case TIMES:
						// Applique le gras et italic
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.TIMES_BOLD_ITALIC;
					}
					else if(bBold)
					{
						eFont=StandardFont2.TIMES_BOLD;
					}
					else if(bItalic)
					{
						eFont=StandardFont2.TIMES_ITALIC;
					}
					break;
				case HELVETICA_BOLD_OBLIQUE:
						// Enleve le gras et italic
					if(!bBold&&!bItalic)
					{
						eFont=StandardFont2.HELVETICA;
					}
					else if(!bBold)
					{
						eFont=StandardFont2.HELVETICA_OBLIQUE;
					}
					else if(!bItalic)
					{
						eFont=StandardFont2.HELVETICA_BOLD;
					}
					break;
				case HELVETICA_OBLIQUE:
						// Enleve l'italic
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.HELVETICA_BOLD_OBLIQUE;
					}
					else if(bBold)
					{
						eFont=StandardFont2.HELVETICA_BOLD;
					}
					else if(!bItalic)
					{
						eFont=StandardFont2.HELVETICA;
					}
					break;
				case HELVETICA_BOLD:
						// Enleve le gras
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.HELVETICA_BOLD_OBLIQUE;
					}
					else if(bItalic)
					{
						eFont=StandardFont2.HELVETICA_OBLIQUE;
					}
					else if(!bBold)
					{
						eFont=StandardFont2.HELVETICA;
					}
					break;
				case HELVETICA:
						// Applique le gras et italic
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.HELVETICA_BOLD_OBLIQUE;
					}
					else if(bBold)
					{
						eFont=StandardFont2.HELVETICA_BOLD;
					}
					else if(bItalic)
					{
						eFont=StandardFont2.HELVETICA_OBLIQUE;
					}
					break;
				case COURIER_BOLD_OBLIQUE:
						// Enleve le gras et italic
					if(!bBold&&!bItalic)
					{
						eFont=StandardFont2.COURIER;
					}
					else if(!bBold)
					{
						eFont=StandardFont2.COURIER_OBLIQUE;
					}
					else if(!bItalic)
					{
						eFont=StandardFont2.COURIER_BOLD;
					}
					break;
				case COURIER_OBLIQUE:
						// Enleve l'italic
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.COURIER_BOLD_OBLIQUE;
					}
					else if(bBold)
					{
						eFont=StandardFont2.COURIER_BOLD;
					}
					else if(!bItalic)
					{
						eFont=StandardFont2.COURIER;
					}
					break;
				case COURIER_BOLD:
						// Enleve le gras
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.COURIER_BOLD_OBLIQUE;
					}
					else if(bItalic)
					{
						eFont=StandardFont2.COURIER_OBLIQUE;
					}
					else if(!bBold)
					{
						eFont=StandardFont2.COURIER;
					}
					break;
				case COURIER:
						// Applique le gras et italic
					if(bBold&&bItalic)
					{
						eFont=StandardFont2.COURIER_BOLD_OBLIQUE;
					}
					else if(bBold)
					{
						eFont=StandardFont2.COURIER_BOLD;
					}
					else if(bItalic)
					{
						eFont=StandardFont2.COURIER_OBLIQUE;
					}
					break;
			}
			return getFont(eFont);
		}
		return null;
	}


	/**
	 * Permert d'obtenir une des font standard suivant son type.
	 * 
	 * @param eTypeFont
	 *            Le type de font standard PDF demandé.
	 * @return la font correspondante de type <code>StandardFont</code>.
	 */
	public final static StandardFont getFont(StandardFont2 eTypeFont)
	{
		StandardFont fontObject=FONTS.get(eTypeFont);
		if(fontObject!=null&&!fontObject.hasBbox())
		{
			// charge toutes les caracteristiques de la police
			fontObject.load();
		}
		return fontObject;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.print.pdf.FontMetrics#getFirstChar()
	 */
	@Override
	public final int getFirstChar()
	{
		return FIRST_CHAR;
	}

	/*
	 * (non Javadoc)
	 * 
	 * @see fr.pcsoft.wdjava.print.pdf.FontMetrics#getLastChar()
	 */
	@Override
	public final int getLastChar()
	{
		return LAST_CHAR;
	}

	public abstract StandardFont2 getFontType();

	/** Le nom PDF de la police standard. */
	@Override
	public String getName2()
	{
		return getFontType().getName();
	}

	@Override
	public FontEncoding getEncoding2()
	{
		return getFontType().getEncoding();
	}

	/** Par défaut, les métriques AFM de la police, largeurs en Windows ANSI. */
	@Override
	protected void load()
	{
		loadAfm(WinAnsiEncoding.INSTANCE);
	}

	/**
	 * Charge les caracteristiques de la police depuis ses metriques AFM (les 14 polices standard d'Adobe,
	 * livrees par PDFBox) : rectangle englobant, soulignement et largeur des caracteres FIRST_CHAR a LAST_CHAR.
	 * 
	 * @param encoding
	 *            L'encodage qui donne le nom du glyphe de chaque code de caractere.
	 */
	protected final void loadAfm(Encoding encoding)
	{
		org.apache.fontbox.afm.FontMetrics afm=Standard14Fonts.getAFM(getName2());
		BoundingBox bbox=afm.getFontBBox();
		m_bboxLeft=bbox.getLowerLeftX();
		m_bboxBottom=bbox.getLowerLeftY();
		m_bboxRight=bbox.getUpperRightX();
		m_bboxTop=bbox.getUpperRightY();
		m_underlinePosition=afm.getUnderlinePosition();
		m_underlineThickness=afm.getUnderlineThickness();
		m_aCharWidths=new int[LAST_CHAR-FIRST_CHAR+1];
		for(int iCode=FIRST_CHAR;iCode<=LAST_CHAR;iCode++)
			m_aCharWidths[iCode-FIRST_CHAR]=Math.round(afm.getCharacterWidth(encoding.getName(iCode)));
	}
}
