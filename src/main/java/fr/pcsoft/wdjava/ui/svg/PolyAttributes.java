/*
 * Accumulates the coordinates of a point list. Each setFloat call for the points property appends
 * one number, so the list holds x, y pairs in the order they were parsed. Other properties only
 * raise a debug assertion. reset drops the collected list.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.utils.FloatList;

import fr.pcsoft.wdjava.core.debug.DebugLog;

class PolyAttributes extends BaseAttributes
{
	private static final String errorPrefix;

	static
	{
		char[] lCars = stringToChars("");

		errorPrefix = decrypt(lCars);
	}

	/**
	 * Filled one number per setFloat call.
	 */
	FloatList points = new FloatList(8);

	/**
	 * @see BaseAttributes#reset()
	 */
	@Override
	public void reset()
	{
		super.reset();
		// Clears the reference rather than emptying the list.
		points = null;
	}

	/**
	 * @see BaseAttributes#setFloat(StyleProperty, float)
	 */
	@Override
	public void setFloat(StyleProperty pProperty, float pValue) throws SvgParseException
	{
		DebugLog.assertTrue(pProperty == StyleProperty.points,
				errorPrefix + pProperty.name());

		// The check keeps other properties out of the list even when the assertion does not stop
		// execution.
		if (pProperty == StyleProperty.points)
		{
			points.add(pValue);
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
		// Index modulo 5 selects the XOR key (68, 94, 76, 124, 117); the transform is its own
		// inverse and rewrites the array in place.
		int lg = pCars.length;
		char ci = 0;

		for (int i = 0; lg > i; i++)
		{
			ci = pCars[i];
			switch (i % 5)
			{
				case 0:
					ci ^= 68;
					break;
				case 1:
					ci ^= 94;
					break;
				case 2:
					ci ^= 76;
					break;
				case 3:
					ci ^= 124;
					break;
				default:
					ci ^= 117;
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
			chars[0] ^= 0x75;
		}
		return chars;
	}
}
// EOF
