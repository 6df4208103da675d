/*
 * Holds a string for a SOAP web-service value. The setters take text from a WD object's getString
 * or from a parsed SOAP object's toString, and reset restores the empty string.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class StringValue extends TypedValue
{
	private String value = "";
	
	@Override
	public String toString()
	{
		return this.value;
	}

	@Override
	public boolean setFromObject(Object obj)
	{
		super.setFromObject(obj);
		// Null and a SoapObject with no properties both give the empty string rather than the
		// object's text.
		value = obj instanceof SoapObject && ((SoapObject)obj).getPropertyCount()==0?"":
			(obj !=null?obj.toString():"");
		return true;
	}

	@Override
	public void clearValue() {
		// Unlike reset, which puts back "", this leaves the value null. toString and getValue then
		// return null, and toWDObjet builds its WDChaine from null.
		value = null;
	}

	@Override
	public Class getValueClass()
	{
		return PropertyInfo.STRING_CLASS;
	}

	@Override
	public Object getValue()
	{
		return this.value;
	}

	@Override
	public void setFromWD(WDObjet p)
	{
		super.setFromWD(p);
		this.value = p.getString();
	}

	@Override
	public WDObjet toWDObjet()
	{
		return new WDChaine(this.value);
	}

	@Override
	public void reset()
	{
		this.value = "";
	}
}
