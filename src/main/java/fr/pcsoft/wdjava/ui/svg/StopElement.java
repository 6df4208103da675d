/*
 * A leaf element that carries one float offset, 0 by default, set through applyFloatProperty. It
 * accepts no children: addChild discards them silently, and getChildren always returns an
 * immutable empty list.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.Collections;
import java.util.List;

final class StopElement extends SvgContainerElement
{
	private static final String debugPrefix =
															decode(toChars(""));
	public float offset = 0;

	@Override
	public void applyFloatProperty(StyleProperty iAttr, float iValue) throws SvgParseException
	{
		// Any other float property trips the debug assertion and is then ignored.
		DebugLog.assertTrue(iAttr == StyleProperty.offset, debugPrefix + iAttr.name());
		if (iAttr == StyleProperty.offset)
		{
			offset = iValue;
		}
	}

	/**
	 * Discards the child without error, whereas MultiLayerElement throws for children it rejects.
	 */
	@Override
	public void addChild(AbstractSvgNode iElem) throws SvgParseException
	{}

	@Override
	public List<AbstractSvgNode> getChildren()
	{
		return Collections.emptyList();
	}

	// Reverses the per-character XOR applied to the string literals
	private static String decode(char[] iStr)
	{
		for (int i = 0, len = iStr.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					iStr[i] ^= 'A';
					break;
				case 1:
					iStr[i] ^= 'u';
					break;
				case 2:
					iStr[i] ^= '@';
					break;
				case 3:
					iStr[i] ^= 'w';
					break;
				case 4:
					iStr[i] ^= 'R';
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
			temp[0] ^= 'R';
		}
		return temp;
	}
}
