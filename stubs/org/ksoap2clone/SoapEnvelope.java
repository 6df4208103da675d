/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry): a SOAP 1.1 or 1.2 envelope, written
 * over an XmlSerializer (Envelope, Body, then writeBody) and read back from an XmlPullParser (parseBody).
 */
package org.ksoap2clone;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope
{
	public static final int VER11 = 110;
	public static final int VER12 = 120;
	public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public Object bodyIn;
	public Object bodyOut;
	public int version;
	public String env;
	public String xsd = XSD;
	public String xsi = XSI;

	public SoapEnvelope(int version)
	{
		this.version = version;
		env = version == VER12 ? ENV12 : ENV11;
	}

	public void write(XmlSerializer writer) throws IOException
	{
		writer.setPrefix("xsi", xsi);
		writer.setPrefix("xsd", xsd);
		writer.setPrefix("soap", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	/** Content of the Body: the outgoing object as text. */
	public void writeBody(XmlSerializer writer) throws IOException
	{
		if (bodyOut != null) {
			writer.text(bodyOut.toString());
		}
	}

	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG && !parser.getName().equals("Body")) {
			skip(parser);
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		parseBody(parser);
	}

	/** The parser stands on Body: keeps its first element in bodyIn (a SoapFault for a Fault). */
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		if (parser.getName().equals("Fault") && env.equals(parser.getNamespace())) {
			SoapFault fault = new SoapFault();
			fault.parse(parser);
			bodyIn = fault;
		}
		else {
			bodyIn = read(parser);
		}
	}

	/** Value of the element the parser stands on, read up to its end tag: here its text. */
	protected Object read(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		return parser.nextText();
	}

	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_DOCUMENT && !(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
		}
	}
}
