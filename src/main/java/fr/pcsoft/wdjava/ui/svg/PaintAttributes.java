/*
 * Holds SVG length values for six properties and checks their signs. setValue stores x and y in
 * x1Value and y1Value, height in x2Value, width in y2Value, rx in fyValue and ry in fxValue, and
 * rejects a negative height, width, rx or ry with SvgParseException. reset releases each stored
 * length before clearing it. Error texts are built once at class load by passing encoded literals
 * through stringToChars and then decrypt.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PaintAttributes extends BaseAttributes
{
	/**
	 * Index 0 is for a negative rx or ry, 1 prefixes an unsupported property name, 2 is for a
	 * negative height and 3 for a negative width.
	 */
	private static final String[] messages;

	static
	{
		String[] values = new String[4];
		/* 0 */values[0] = decrypt(stringToChars(""));
		/* 1 */values[1] = decrypt(stringToChars(""));
		/* 2 */values[2] = decrypt(stringToChars(""));
		/* 3 */values[3] = decrypt(stringToChars(""));
		messages = values;
	}

	SvgLength x1Value;
	SvgLength	y1Value;
	SvgLength x2Value;
	SvgLength	y2Value;
	SvgLength	fxValue;
	SvgLength	fyValue;

	/**
	 * @see BaseAttributes#reset()
	 */
	@Override
	public void reset()
	{
		super.reset();
		if (x1Value != null)
		{
			// Released before being dropped so each length is returned exactly once; the null
			// check skips properties that were never set.
			x1Value.release();
			x1Value = null;

		}
		if (y1Value != null)
		{
			y1Value.release();
			y1Value = null;
		}
		if (y2Value != null)
		{
			y2Value.release();
			y2Value = null;
		}
		if (x2Value != null)
		{
			x2Value.release();
			x2Value = null;
		}
		if (fyValue != null)
		{
			fyValue.release();
			fyValue = null;
		}
		if (fxValue != null)
		{
			fxValue.release();
			fxValue = null;
		}
	}

	/**
	 * @see BaseAttributes#setValue(StyleProperty, SvgLength)
	 */
	@Override
	public void setValue(StyleProperty pProperty, SvgLength pValue) throws SvgParseException
	{
		switch (pProperty)
		{
			case x:
				x1Value = pValue;
				break;
			case y:
				y1Value = pValue;
				break;
			case height:
				x2Value = pValue;
				// The value is stored before the check, so after an exception the field still
				// holds it until reset releases it.
				if (pValue.getValue() < 0)
				{
					throw new SvgParseException(messages[2]);
				}
				break;
			case width:
				y2Value = pValue;
				if (pValue.getValue() < 0)
				{
					throw new SvgParseException(messages[3]);
				}
				break;
			case rx:
				fyValue = pValue;
				if (pValue.getValue() < 0)
				{
					throw new SvgParseException(messages[0]);
				}
				break;
			case ry:
				fxValue = pValue;
				if (pValue.getValue() < 0)
				{
					throw new SvgParseException(messages[0]);
				}
				break;
			default:
				// Unsupported properties are only reported to the debug log and otherwise ignored,
				// without throwing.
				DebugLog.fail(messages[1] + pProperty.name());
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
		// Each character is XORed with a key chosen by its index modulo 5 (9, 52, 29, 101, 67).
		// XOR undoes itself, so the same call both encodes and decodes. The array is changed in
		// place and the result is interned.
		int lg = pCars.length;
		char ci = 0;

		for (int i = 0; lg > i; i++)
		{
			ci = pCars[i];
			switch (i % 5)
			{
				case 0:
					ci ^= 9;
					break;
				case 1:
					ci ^= 52;
					break;
				case 2:
					ci ^= 29;
					break;
				case 3:
					ci ^= 101;
					break;
				default:
					ci ^= 67;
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
			// A one-character string gets this extra XOR with 0x43 before decrypt applies the
			// index-0 key 9.
			chars[0] ^= 0x43;
		}
		return chars;
	}
}
// EOF
