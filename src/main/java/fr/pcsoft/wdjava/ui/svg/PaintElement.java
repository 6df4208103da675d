/*
 * A shape that stores five lengths (start x and y, end x and y, and a radius), set through
 * applyLengthProperty and released by detach. Properties are routed through the shared attrIndex
 * table, and unmapped properties only reach DebugLog.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PaintElement extends SvgShape
{
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars(""))
	};
	public SvgLength startX = null;
	public SvgLength startY = null;
	public SvgLength endX = null;
	public SvgLength endY = null;
	public SvgLength radius = null;

	@Override
	public void applyLengthProperty(StyleProperty iAttr, SvgLength iLength) throws SvgParseException
	{
		switch (StylePropertyMap.attrIndex[iAttr.ordinal()])
		{
			case 9:
				startX = iLength;
				break;
			case 10:
				startY = iLength;
				break;
			// default sits between the cases but ends with break, so cases 11, 19 and 20 are
			// reached only through their own labels.
			default:
				DebugLog.fail(strings[0] + iAttr.name());
				break;
			case 11:
				// Here the sign check runs before assignment, so a negative value leaves endX
				// unchanged when the exception is thrown.
				if (iLength.getValue() < 0.0f)
				{		
					throw new SvgParseException(strings[1]);
				}
				endX = iLength;
				break;
			case 19:
				endY = iLength;
				break;
			case 20:
				radius = iLength;
		}
	}

	@Override
	public void detach()
	{
		super.detach();
		// Each length is released and nulled after the superclass cleanup; null fields are
		// skipped, so properties that were never set need no work.
		if (startX != null)
		{
			startX.release();
			startX = null;
		}
		if (startY != null)
		{
			startY.release();
			startY = null;
		}
		if (endX != null)
		{
			endX.release();
			endX = null;
		}
		if (endY != null)
		{
			endY.release();
			endY = null;
		}
		if (radius != null)
		{
			radius.release();
			radius = null;
		}
	}

	// Reverses the per-character XOR applied to the string literals
	private static String decode(char[] iStr)
	{
		for (int i = 0, len = iStr.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					iStr[i] ^= '_';
					break;
				case 1:
					iStr[i] ^= '\025';
					break;
				case 2:
					iStr[i] ^= '\177';
					break;
				case 3:
					iStr[i] ^= 'l';
					break;
				case 4:
					iStr[i] ^= '"';
					break;
			}
		}
		return new String(iStr).intern();
	}

	private static char[] toChars(String iString)
	{
		char[] temp = iString.toCharArray();
		if (temp.length == 1)
		{
			temp[0] ^= '"';
		}
		return temp;
	}
}
