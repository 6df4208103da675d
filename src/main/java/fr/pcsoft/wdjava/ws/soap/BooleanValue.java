/*
 * Holds a boolean SOAP web-service value and converts it between the WD boolean type and objects
 * read from a SOAP response. Each setter runs the inherited TypedValue call first. reset puts the
 * value back to false, while clearValue leaves it unchanged.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.NameUtils;

import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;

public class BooleanValue extends TypedValue
{
	private boolean value = false;
	
	@Override
	public void setFromWD(WDObjet p)
	{
		super.setFromWD(p);
		 value = p.getBoolean();
	}
	
	@Override
	public WDObjet toWDObjet()
	{
		return new WDBooleen(value);
	}
	
	@Override
	public Class getValueClass()
	{
		return PropertyInfo.BOOLEAN_CLASS;
	}

	@Override
	public boolean setFromObject(Object obj)
	{
		super.setFromObject(obj);
		if (obj instanceof Boolean)
			value = (Boolean) obj;
		// Null and a SoapObject with no properties give false. Any other object, a Boolean
		// included, is turned into its toString text and parsed by NameUtils.toBoolean.
		value = (obj instanceof SoapObject && ((SoapObject) obj).getPropertyCount() ==0)?false: obj!=null?NameUtils.toBoolean(obj.toString()):false;
		return true;
	}

	@Override
	public void reset()
	{
		value = false;
	}
	
	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	@Override
	public Object getValue()
	{
		return this.value;
	}

	@Override
	public void clearValue() {
	}
}
