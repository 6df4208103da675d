/*
 * A SAXException with a message, thrown here for negative clip, mask or end lengths and for
 * rejected child or parent nesting.
 */
package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

public final class SvgParseException extends SAXException
{
	public SvgParseException(String iMessage)
	{
		super(iMessage);
	}
}
