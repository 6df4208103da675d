/*
 * Base for containers whose stroke, fill, clip and mask properties are collected into lists
 * instead of single values, and whose children must all be StyledShapeNode instances. A list is
 * created only when its property first appears, so a null list means that property never arrived.
 * detach runs the superclass cleanup first, then releases every collected length and drops the
 * lists.
 */
package fr.pcsoft.wdjava.ui.svg;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import java.util.LinkedList;
import java.util.List;

abstract class MultiLayerElement extends SvgContainerElement
{
	public List<SvgLength> strokeLayers;
	public List<SvgLength> fillLayers;
	public List<SvgLength> maskLayers;
	public List<SvgLength> clipLayers;
	private static final String[] strings = {
		decode(toChars("")),
		decode(toChars(""))
	};

	@Override
	public void applyLengthProperty(StyleProperty iAttr, SvgLength iLength) throws SvgParseException
	{
		switch (StylePropertyMap.attrIndex[iAttr.ordinal()])
		{
			case 1:
				// Repeated properties are appended in arrival order rather than replaced, so two
				// fill values give a fillLayers list of two.
				if (fillLayers == null)
				{
					fillLayers = new LinkedList<>();
				}
				fillLayers.add(iLength);
				break;
			case 2:
				if (strokeLayers == null)
				{
					strokeLayers = new LinkedList<>();
				}
				strokeLayers.add(iLength);
				break;
			case 3:
				if (clipLayers == null)
				{
					clipLayers = new LinkedList<>();
				}
				clipLayers.add(iLength);
				break;
			case 4:
				if (maskLayers == null)
				{
					maskLayers = new LinkedList<>();
				}
				maskLayers.add(iLength);
				break;
			// Unmapped properties are only reported through DebugLog: nothing is stored and no
			// exception is thrown.
			default:
				DebugLog.fail(strings[1] + iAttr.name());
		}
	}

	@Override
	public void detach()
	{
		super.detach();
		// Each non-null list is released element by element, emptied and set to null, so a second
		// detach finds nothing left to release.
		if (fillLayers != null)
		{
			for (SvgLength aL : fillLayers)
			{
				aL.release();
			}
			fillLayers.clear();
			fillLayers = null;
		}
		if (strokeLayers != null)
		{
			for (SvgLength aL : strokeLayers)
			{
				aL.release();
			}
			strokeLayers.clear();
			strokeLayers = null;
		}
		if (clipLayers != null)
		{
			for (SvgLength aL : clipLayers)
			{
				aL.release();
			}
			clipLayers.clear();
			clipLayers = null;
		}
		if (maskLayers != null)
		{
			for (SvgLength aL : maskLayers)
			{
				aL.release();
			}
			maskLayers.clear();
			maskLayers = null;
		}
	}

	@Override
	public void addChild(AbstractSvgNode iElem) throws SvgParseException
	{
		// The type check runs before the superclass sees the child, so a node that is not a
		// StyledShapeNode is never added.
		if (!(iElem instanceof StyledShapeNode))
		{
			throw new SvgParseException(strings[0]);
		}
		super.addChild(iElem);
	}

	// Reverses the per-character XOR applied to the string literals
	private static String decode(char[] iStr)
	{
		for (int i = 0, len = iStr.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					iStr[i] ^= '\177';
					break;
				case 1:
					iStr[i] ^= 'n';
					break;
				case 2:
					iStr[i] ^= 'u';
					break;
				case 3:
					iStr[i] ^= 'I';
					break;
				case 4:
					iStr[i] ^= ',';
					break;
			}
		}
		return new String(iStr).intern();
	}

	private static char[] toChars(String iString)
	{
		char[] temp = iString.toCharArray();
		// A one-character literal is XORed here with the position-4 value and then again with the
		// position-0 value inside decode.
		if (temp.length == 1)
		{
			temp[0] ^= ',';
		}
		return temp;
	}
}
