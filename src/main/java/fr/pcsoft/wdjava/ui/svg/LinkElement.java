/*
 * A container element that records an href string, a transform matrix and at most one length each
 * for stroke, fill, clip and mask. Lengths arrive through applyLengthProperty, which routes each
 * property via the shared attrIndex table, rejects negative clip and mask values with
 * SvgParseException and reports unexpected properties only through DebugLog. detach runs the
 * superclass cleanup, then releases each stored length and clears every field, so the element
 * keeps no references afterwards.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class LinkElement extends SvgContainerElement implements Transformable
{
	private static final String[] messages = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	SvgLength fillPaint;
	SvgLength maskPaint;
	SvgLength clipPath;
	SvgLength strokePaint;
	private Matrix transform = null;
	private String href = null;

	@Override
	public void applyStringProperty(StyleProperty iAttr, String iValue) throws SvgParseException
	{
		// Any attribute other than href trips the debug assertion and is then ignored, because the
		// guard below stores only href.
		DebugLog.assertTrue(iAttr == StyleProperty.href, messages[1] + iAttr.name());
		if (iAttr == StyleProperty.href)
		{
			href = iValue;
		}
	}

	@Override
	public void setTransform(Matrix iTransform)
	{
		transform = iTransform;
	}

	@Override
	public void detach()
	{
		super.detach();
		transform = null;
		href = null;
		if (strokePaint != null)
		{
			strokePaint.release();
			strokePaint = null;
		}
		if (fillPaint != null)
		{
			fillPaint.release();
			fillPaint = null;
		}
		if (clipPath != null)
		{
			clipPath.release();
			clipPath = null;
		}
		if (maskPaint != null)
		{
			maskPaint.release();
			maskPaint = null;
		}
	}

	@Override
	public void applyLengthProperty(StyleProperty iAttr, SvgLength iLength) throws SvgParseException
	{
		switch (StylePropertyMap.attrIndex[iAttr.ordinal()])
		{
			case 1:
				// Each slot holds a single length, so a repeated property replaces the earlier
				// reference without releasing it; only detach calls release.
				strokePaint = iLength;
				break;
			case 3:
			case 4:
			// Cases 3 and 4 share the default path: they are reported through DebugLog, and
			// nothing is stored or thrown.
			default:
				DebugLog.fail(messages[1] + iAttr.name());
				break;
			case 6:
				// The length is assigned before its sign check, so a negative value is still in
				// maskPaint when the exception is thrown; clipPath below behaves the same way.
				maskPaint = iLength;
				if (iLength.getValue() < 0.0f)
				{		
					throw new SvgParseException(messages[2]);
				}
				break;
			case 5:
				clipPath = iLength;
				if (iLength.getValue() < 0.0f)
				{		
					throw new SvgParseException(messages[0]);
				}
				break;
			case 2:
				fillPaint = iLength;
		}
	}

	public final String getHref()
	{
		return href;
	}

	@Override
	public Matrix getTransform()
	{
		return transform;
	}

	// Reverses the per-character XOR applied to the string literals
	private static String decode(char[] iStr)
	{
		for (int i = 0, len = iStr.length; i < len; i++)
		{
			// The mask cycles every five characters, and the position modulo five picks the XOR
			// value.
			switch (i % 5)
			{
				case 0:
					iStr[i] ^= 'q';
					break;
				case 1:
					iStr[i] ^= '\'';
					break;
				case 2:
					iStr[i] ^= 'x';
					break;
				case 3:
					iStr[i] ^= 'Z';
					break;
				case 4:
					iStr[i] ^= 't';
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
			temp[0] ^= 't';
		}
		return temp;
	}
}
