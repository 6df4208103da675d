/*
 * A ksoap2 marshal for date, time and date-time values in SOAP messages. register maps each of the
 * three TYPE_NAMES entries in the xsd namespace to its own value class, and this one instance
 * serves all three. writeInstance writes the value's toString text. readInstance uses the
 * element's type name to pick the IsoDate format before parsing, so the name a value arrives under
 * decides how it is read back.
 */
package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.ws.soap.DateValue;
import fr.pcsoft.wdjava.ws.soap.DateTimeValue;
import fr.pcsoft.wdjava.ws.soap.TimeValue;

import java.io.IOException;

import org.kobjects.isodate.IsoDate;
import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DateTimeMarshal implements Marshal 
{
	/**
	 * Index order matters because register and readInstance both treat entry 0 as date, entry 1 as
	 * time and entry 2 as date-time.
	 */
	private final static String[] TYPE_NAMES = new String[]{
		decryptString(toXorChars("")),

		decryptString(toXorChars("")),

		decryptString(toXorChars(""))
	};

	@Override
	public void register(SoapSerializationEnvelope cm)
	{
		cm.addMapping(cm.xsd, TYPE_NAMES[2], DateTimeValue.class, this);
		cm.addMapping(cm.xsd, TYPE_NAMES[1], TimeValue.class, this);
		cm.addMapping(cm.xsd, TYPE_NAMES[0], DateValue.class, this);
	}

	@Override
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException
	{
		// For a round trip, toString of each registered class has to yield text that
		// IsoDate.stringToDate accepts in the matching format.
		writer.text(obj.toString());
	}

	/**
	 * Returns what IsoDate.stringToDate builds, not an instance of the registered value classes.
	 * The time name is tested before the date name, and any other name falls through to DATE_TIME.
	 */
	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException
	{
		// Le type lu (date, heure ou date-heure) donne le format du texte
		return IsoDate.stringToDate(parser.nextText(),TYPE_NAMES[1].equals(name) ? IsoDate.TIME : TYPE_NAMES[0].equals(name) ? IsoDate.DATE : IsoDate.DATE_TIME);	
	}
	/**
	 * Same scheme as in the other marshals: each char is XORed with the key chosen by its index
	 * modulo 5, with this class's own keys, and the result is interned.
	 */
	private static String decryptString(final char[] chars) {
		int i = 0;
		for (int length = chars.length; length > i; ++i) {
			final char c2 = chars[i];
			final int n2 = i % 5;
			int n3 = 0;
			Label_0084: {
				Label_0081: {
					switch (n2) {
						case 0: {
							n3 = 22;
							break;
						}
						case 1: {
							n3 = 104;
							break;
						}
						case 2: {
							n3 = 19;
							break;
						}
						case 3: {
							n3 = 81;
							break;
						}
						default:
							break Label_0081;
					}
					break Label_0084;
				}
				n3 = 100;
			}
			chars[i] = (char)(c2 ^ n3);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char string is XORed with the default key; every other length is returned unchanged.
	 */
	private static char[] toXorChars(final String s) {
		char[] charArray;
		final int length = (charArray = s.toCharArray()).length;
		int n = 0;
		if (length == 1) {
			n = 0;
			final char c = charArray[0];
			n = 100;
			charArray[0] = (char)(c ^ n);
		}
		return charArray;
	}
}
