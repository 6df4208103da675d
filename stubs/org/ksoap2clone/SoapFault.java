/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry): a SOAP Fault read from an answer
 * (SOAP 1.1 faultcode/faultstring/detail, SOAP 1.2 Code/Value and Reason/Text).
 */
package org.ksoap2clone;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException
{
	public String faultcode;
	public String faultstring;
	public String detail;

	/** Reads the Fault element the parser stands on, up to its end tag. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_DOCUMENT && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("faultcode") || (name.equals("Value") && faultcode == null)) {
				faultcode = parser.nextText();
			}
			else if (name.equals("faultstring") || name.equals("Text")) {
				faultstring = parser.nextText();
			}
			else if (name.equals("detail") || name.equals("Detail")) {
				StringBuilder texte = new StringBuilder();
				int profondeur = parser.getDepth();
				while (parser.next() != XmlPullParser.END_DOCUMENT && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == profondeur)) {
					if (parser.getEventType() == XmlPullParser.TEXT) {
						texte.append(parser.getText());
					}
				}
				detail = texte.toString().trim();
			}
		}
	}

	@Override
	public String getMessage()
	{
		return faultstring;
	}

	@Override
	public String toString()
	{
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' detail: " + detail;
	}
}
