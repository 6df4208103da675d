/*
 * Loads a typeface from a file once, on first use, and applies the requested style when the file's
 * own style differs, recording whether that happened.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

/**
 * Police chargée depuis un fichier, au style demandé ; le nom sert de clé au cache du ResourceManager.
 */
public class FontFace
{
	private final String chemin;
	private final int style;
	private Typeface typeface;
	/**
	 * This is meaningful only after a successful load, which is why isDerived loads first.
	 */
	private boolean derivee;

	public FontFace(String nom, String chemin, int style)
	{
		this.chemin = chemin;
		this.style = style;
	}

	/** Vrai si le style a été appliqué au fichier (qui n'avait pas ce style). */
	public boolean isDerived()
	{
		// The call forces the lazy load so the flag reflects the file.
		getTypeface();
		return derivee;
	}

	/** La police, ou null si le fichier ne se charge pas. */
	public synchronized Typeface getTypeface()
	{
		if (typeface == null)
		{
			try
			{
				Typeface base = Typeface.createFromFile(chemin);
				// When the file's style already matches, it is used as is. Otherwise Android
				// derives the style from it, and derivee records that.
				typeface = base.getStyle() == style ? base : Typeface.create(base, style);
				derivee = typeface != base;
			}
			catch (RuntimeException e)
			{
				// On failure the typeface stays null, so the next call tries the file again.
				return null;
			}
		}
		return typeface;
	}
}
