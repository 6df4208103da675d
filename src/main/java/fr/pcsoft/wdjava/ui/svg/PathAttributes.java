/*
 * Collects the parsed SVG path data for a path element. The char constants list the path command
 * letters, uppercase for absolute coordinates and lowercase for relative ones. setPath keeps the
 * Path given for d, and setFloat only checks that pathLength is not negative without storing it.
 * Any other property triggers a debug assertion and is then ignored. Error texts are decoded once
 * at class load through stringToChars and decrypt.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PathAttributes extends BaseAttributes
{
	public static final char closePathRel = 'z';

	public static final char horizontalAbs = 'H';

	public static final char quadAbs = 'Q';

	public static final char moveAbs = 'M';

	public static final char smoothQuadRel = 't';

	public static final char lineAbs = 'L';

	public static final char arcAbs = 'A';

	public static final char quadRel = 'q';

	public static final char smoothQuadAbs = 'T';

	public static final char smoothCubicRel = 's';

	public static final char arcRel = 'a';

	public static final char smoothCubicAbs = 'S';

	public static final char cubicAbs = 'C';

	public static final char closePathAbs = 'Z';

	public static final char cubicRel = 'c';

	public static final char verticalRel = 'v';

	public static final char verticalAbs = 'V';

	public static final char moveRel = 'm';

	public static final char horizontalRel = 'h';

	public static final char lineRel = 'l';

	/**
	 * Index 0 prefixes an unexpected property name and index 1 reports a negative pathLength.
	 */
	private static final String messages[];

	static
	{
		String[] values = new String[2];
		/* 0 */values[0] = decrypt(stringToChars(""));
		/* 1 */values[1] = decrypt(stringToChars(""));
		messages = values;
	}

	private Path path = null;

	/**
	 * @see BaseAttributes#reset()
	 */
	@Override
	public void reset()
	{
		super.reset();
		// Only the reference is dropped; the Path object itself is not cleared.
		path = null;
	}

	public final Path getPath()
	{
		// Null until a d attribute has been set, or again after reset.
		return path;
	}

	/**
	 * @see BaseAttributes#setPath(StyleProperty, Path)
	 */
	@Override
	public void setPath(StyleProperty pProperty, Path pValue) throws SvgParseException
	{
		// The assertion only reports an unexpected property; the switch below still runs and
		// simply ignores it.
		DebugLog.assertTrue(pProperty == StyleProperty.d,
				messages[0] + pProperty.name());

		switch (pProperty)
		{
			case d:
				path = pValue;
				break;

			default:
				break;
		}

	}

	/**
	 * @see BaseAttributes#setFloat(StyleProperty, float)
	 */
	@Override
	public void setFloat(StyleProperty pProperty, float pValue) throws SvgParseException
	{
		DebugLog.assertTrue(pProperty == StyleProperty.pathLength,
				messages[0] + pProperty.name());

		switch (pProperty)
		{
			case pathLength:
				// Zero is accepted, and a valid value is checked but not kept.
				if (pValue < 0)
				{
					throw new SvgParseException(messages[1]);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Décrypte / Encrypte une chaine de caractères.<br>
	 * 
	 * @param pCars
	 * @return
	 */
	private static String decrypt(char[] pCars)
	{
		// Same XOR scheme as the other attribute classes, with keys 70, 101, 79, 12 and 81 cycling
		// by index modulo 5; running it twice restores the input.
		int lg = pCars.length;
		char ci = 0;

		for (int i = 0; lg > i; i++)
		{
			ci = pCars[i];
			switch (i % 5)
			{
				case 0:
					ci ^= 70;
					break;
				case 1:
					ci ^= 101;
					break;
				case 2:
					ci ^= 79;
					break;
				case 3:
					ci ^= 12;
					break;
				default:
					ci ^= 81;
					break;
			}

			pCars[i] = ci;
		}
		return new String(pCars).intern();
	}

	// ----------------------------------------------------------------------
	/**
	 * Transforme la chaine en tableau de caractères.<br>
	 * 
	 * @param pValue
	 * @return
	 */
	private static char[] stringToChars(String pValue)
	{
		char[] chars = pValue.toCharArray();

		if (chars.length == 1)
		{
			// A one-character string gets this extra XOR with 0x51 before the index-0 key 70 is
			// applied.
			chars[0] ^= 0x51;
		}
		return chars;
	}
}
