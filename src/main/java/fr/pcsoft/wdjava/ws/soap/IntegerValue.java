/*
 * Holds an int for a SOAP web-service value. It is filled from a WD object through getInt or from
 * a parsed SOAP object, and returned as a WDEntier4 or a boxed Integer; reset sets it to 0.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.NameUtils;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class IntegerValue extends TypedValue
{
	private int value = 0;

	@Override
	public boolean setFromObject(Object obj)
	{
		super.setFromObject(obj);
		if (obj instanceof Number)
			value = ((Number)obj).intValue();
		// Null and a SoapObject with no properties give 0. Any other object, a Number included, is
		// converted from its toString text by NameUtils.toInt, so a Long 7 is read from "7".
		value = obj instanceof SoapObject && ((SoapObject)obj).getPropertyCount()==0?0:
			(obj !=null?NameUtils.toInt(obj.toString()):0);
		return true;
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public void reset()
	{
		value = 0;
	}

	@Override
	public Class getValueClass()
	{
		return PropertyInfo.INTEGER_CLASS;
	}

	@Override
	public void setFromWD(WDObjet p)
	{
		super.setFromWD(p);
		value = p.getInt();
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	@Override
	public WDObjet toWDObjet()
	{
		return new WDEntier4(value);
	}

	@Override
	public void clearValue() {
	}
}
