/*
 * Holds a long for a SOAP web-service value. It is filled from a WD object through getLong or from
 * a parsed SOAP object, and returned as a WDEntier8 or a boxed Long; reset sets it to 0.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.NameUtils;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class LongValue extends TypedValue
{
	private long value = 0;
	
	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	@Override
	public boolean setFromObject(Object obj)
	{
		super.setFromObject(obj);
		if (obj instanceof Number)
			value = ((Number)obj).longValue();
		// Null and a SoapObject with no properties give 0. Any other object, a Number included, is
		// converted from its toString text by NameUtils.toLong, so an Integer 42 is read from
		// "42".
		value = obj instanceof SoapObject && ((SoapObject)obj).getPropertyCount()==0?0:
			(obj !=null?NameUtils.toLong(obj.toString()):0);
		return true;
	}

	@Override
	public Class getValueClass()
	{
		return PropertyInfo.LONG_CLASS;
	}

	@Override
	public void reset()
	{
		value = 0;
	}

	@Override
	public void setFromWD(WDObjet p)
	{
		super.setFromWD(p);
		value = p.getLong();
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public WDObjet toWDObjet()
	{
		return new WDEntier8(value);
	}

	@Override
	public void clearValue() {
	}
}
