/*
 * A ksoap2 marshal that carries byte arrays as element text in SOAP messages. register binds both
 * TYPE_NAMES entries in the envelope's xsd namespace to byte[], so either type name reads into and
 * writes from this same instance. writeInstance turns the bytes into text with StringUtils.encode
 * and then NameUtils.bytesToString, and readInstance applies NameUtils.stringToBytes and then
 * StringUtils.decode, the mirror order.
 */
package fr.pcsoft.wdjava.ws.soap.marshal;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.NameUtils;

import java.io.IOException;

import org.ksoap2clone.serialization.Marshal;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ByteArrayMarshal implements Marshal 
{
	/**
	 * Both type names are built once at class load, each literal going through toXorChars and then
	 * decryptString.
	 */
	private final static String[] TYPE_NAMES = new String[]{
		decryptString(toXorChars("")),

		decryptString(toXorChars(""))
	};
	
	public static Class BYTE_ARRAY_CLASS = byte[].class;

	@Override
	public void writeInstance(XmlSerializer writer, Object obj) throws IOException
	{
		// The cast is unchecked, so obj must be a byte[] or a ClassCastException is thrown.
		writer.text(NameUtils.bytesToString(StringUtils.encode((byte[]) obj)));

	}

	@Override
	public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException
	{
		
		// nextText consumes the element's text up to its end tag before the bytes are rebuilt.
		return StringUtils.decode(NameUtils.stringToBytes(parser.nextText())	);
	}

	@Override
	public void register(SoapSerializationEnvelope cm) {	
		cm.addMapping(cm.xsd, TYPE_NAMES[0], ByteArrayMarshal.BYTE_ARRAY_CLASS, this);
		cm.addMapping(cm.xsd, TYPE_NAMES[1], ByteArrayMarshal.BYTE_ARRAY_CLASS, this);
	}
	/**
	 * Each char is XORed with a key picked by its index modulo 5. Remainders 0 to 3 use the four
	 * switch cases and remainder 4 falls to the default key, so index 7, for example, takes the
	 * case-2 key. The array is changed in place and the result is interned.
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
							n3 = 112;
							break;
						}
						case 1: {
							n3 = 106;
							break;
						}
						case 2: {
							n3 = 2;
							break;
						}
						case 3: {
							n3 = 29;
							break;
						}
						default:
							break Label_0081;
					}
					break Label_0084;
				}
				n3 = 122;
			}
			chars[i] = (char)(c2 ^ n3);
		}
		return new String(chars).intern();
	}

	/**
	 * Only a one-char string has its char XORed here, with the default key; any other length comes
	 * back as plain toCharArray output.
	 */
	private static char[] toXorChars(final String s) {
		char[] charArray;
		final int length = (charArray = s.toCharArray()).length;
		int n = 0;
		if (length == 1) {
			n = 0;
			final char c = charArray[0];
			n = 122;
			charArray[0] = (char)(c ^ n);
		}
		return charArray;
	}
}
