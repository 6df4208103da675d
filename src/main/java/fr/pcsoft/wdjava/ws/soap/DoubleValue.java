/*
 * Holds a double for a SOAP web-service value. It is filled from a WD object through getDouble or
 * from a parsed SOAP object, and handed back as a WDReel or a boxed Double.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.NameUtils;

import org.ksoap2clone.serialization.SoapObject;

public class DoubleValue extends TypedValue
{
	private double value = 0;

	@Override
	public WDObjet toWDObjet()
	{
		return new WDReel(value);
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	@Override
	public Object getValue()
	{
		return value;
	}

	@Override
	public boolean setFromObject(Object obj)
	{
		super.setFromObject(obj);
		if (obj instanceof Number)
			value = ((Number)obj).doubleValue();
		value = obj instanceof SoapObject && ((SoapObject)obj).getPropertyCount()==0?0:
			(obj !=null?NameUtils.toDouble(obj.toString()):0);
		return true;
	}

	@Override
	public Class getValueClass()
	{
		return Double.class;
	}

	@Override
	public void setFromWD(WDObjet p)
	{
		super.setFromWD(p);
		value = p.getDouble();

	}

	@Override
	public void reset()
	{
		value = 0;
	}

	@Override
	public void clearValue() {
	}
}
