/*
 * Contract for SOAP value wrappers: converting to and from WD objects, SOAP objects and element
 * text, null and empty checks, duplication, and XML output.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public interface WsValue 
{
	Object getValue();
	WsValue duplicate();
	boolean isNull();
	boolean isNullable();
	boolean isEmpty();
	Class getValueClass();
	void setFromWD(WDObjet p);
	WDObjet toWDObjet();
	String	getTypeName();
	void reset();
	void clearValue();
	boolean setFromObject(Object object);
	void setFromString(String elementText);
	String toXmlString();
}
