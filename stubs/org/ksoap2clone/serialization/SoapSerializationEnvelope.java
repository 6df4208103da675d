/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry), written from the runtime's callers only:
 * an envelope whose body is a SoapObject. Properties are written as child elements, in no namespace (in their
 * parent's with dotNet; a SoapObject in its own): the Marshal registered for the value's class writes it, a
 * KvmSerializable gives nested elements, anything else its text. An answer is read back as SoapObjects and strings
 * (or what the Marshal of its xsi:type reads).
 */
package org.ksoap2clone.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.SoapEnvelope;
import org.ksoap2clone.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	/** Properties take the namespace of their parent element (else no namespace). */
	public boolean dotNet;
	/** No xsi:type on the written properties. */
	public boolean implicitTypes;
	private final List<Object[]> mappings = new ArrayList<Object[]>();

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	public void setOutputSoapObject(Object body)
	{
		bodyOut = body;
	}

	public void addMapping(String namespace, String name, Class clazz, Marshal marshal)
	{
		mappings.add(new Object[] {namespace, name, clazz, marshal});
	}

	/** {namespace, type name, class, Marshal or null} of a value (of its class when type is null). */
	public Object[] getInfo(Object type, Object instance)
	{
		Class clazz = type instanceof Class ? (Class) type : instance != null ? instance.getClass() : null;
		for (Object[] mapping : mappings) {
			if (clazz != null && mapping[2] == clazz) {
				return mapping;
			}
		}
		if (instance instanceof SoapObject) {
			return new Object[] {((SoapObject) instance).getNamespace(), ((SoapObject) instance).getName(), SoapObject.class, null};
		}
		String name = clazz == Integer.class ? "int" : clazz == Long.class ? "long" : clazz == Boolean.class ? "boolean"
			: clazz == Double.class ? "double" : clazz == String.class ? "string" : "anyType";
		return new Object[] {xsd, name, clazz, null};
	}

	@Override
	public void writeBody(XmlSerializer writer) throws IOException
	{
		if (bodyOut instanceof SoapObject) {
			SoapObject body = (SoapObject) bodyOut;
			writer.startTag(body.getNamespace(), body.getName());
			writeObjectBody(writer, body);
			writer.endTag(body.getNamespace(), body.getName());
		}
		else {
			super.writeBody(writer);
		}
	}

	/** The properties of the object, each as an element (the object's own element is not written). */
	public void writeObjectBody(XmlSerializer writer, KvmSerializable obj) throws IOException
	{
		String namespace = dotNet && obj instanceof SoapObject ? ((SoapObject) obj).getNamespace() : "";
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			String name = obj instanceof SoapObject ? ((SoapObject) obj).getPropertyName(i) : "item";
			Object value = obj.getProperty(i);
			// an element with children is in its own namespace
			String ns = value instanceof SoapObject ? ((SoapObject) value).getNamespace() : namespace;
			writer.startTag(ns, name);
			if (value == null) {
				writer.attribute(xsi, "nil", "true");
			}
			else {
				Object[] info = getInfo(null, value);
				if (!implicitTypes && info[0] != null && !"".equals(info[1])) {
					writer.attribute(xsi, "type", writer.getPrefix((String) info[0], true) + ":" + info[1]);
				}
				if (info[3] != null) {
					((Marshal) info[3]).writeInstance(writer, value);
				}
				else if (value instanceof KvmSerializable) {
					writeObjectBody(writer, (KvmSerializable) value);
				}
				else {
					writer.text(value.toString());
				}
			}
			writer.endTag(ns, name);
		}
	}

	/**
	 * An element read from the answer: the Marshal of its xsi:type reads it; an element with children gives a
	 * SoapObject of them, one with text its text, an empty (or nil) one an empty SoapObject.
	 */
	@Override
	protected Object read(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String namespace = parser.getNamespace();
		String name = parser.getName();
		String type = parser.getAttributeValue(xsi, "type");
		if (type != null) {
			int deuxPoints = type.indexOf(':');
			String typeNs = deuxPoints > 0 ? parser.getNamespace(type.substring(0, deuxPoints)) : parser.getNamespace("");
			String typeName = type.substring(deuxPoints + 1);
			for (Object[] mapping : mappings) {
				if (mapping[3] != null && typeName.equals(mapping[1]) && (typeNs == null || typeNs.equals(mapping[0]))) {
					return ((Marshal) mapping[3]).readInstance(parser, typeNs, typeName, null);
				}
			}
		}
		SoapObject object = new SoapObject(namespace, name);
		StringBuilder texte = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String childName = parser.getName();
				object.addProperty(childName, read(parser));
			}
			else if (parser.getEventType() == XmlPullParser.TEXT) {
				texte.append(parser.getText());
			}
			else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document", parser, null);
			}
		}
		return object.getPropertyCount() == 0 && texte.length() > 0 ? texte.toString() : object;
	}

	/** First value in the answer's body element; the fault when the server answered one. */
	public Object getResponse() throws SoapFault
	{
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject) {
			SoapObject body = (SoapObject) bodyIn;
			return body.getPropertyCount() == 0 ? null : body.getProperty(0);
		}
		return bodyIn;
	}
}
