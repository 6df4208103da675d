/*
 * Base for properties holding one integer. Text goes through the shared integer converter, a new
 * instance defaults to zero, and writeTo copies the value onto the WDObjet property the subclass
 * names.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

abstract class IntegerProperty extends ValueProperty<Integer>
{

	@Override
	protected void writeTo(WDObjet objet)
	{
		EWDPropriete id = getProperty();
		// Properties with no mapped id are skipped; unboxing needs a non-null value.
		if (id != null) objet.setProp(id,getValue().intValue());
	}

	
	@Override
	protected ValueConverter<Integer> getConverter()
	{
		return WDICalendar.integerConverter;
	}
	
	@Override
	protected Integer createDefault()
	{
		return 0;
	}
	
	protected IntegerProperty(String dstring, ParameterMap context)
	{
		super(dstring,context);
	}
	
	public IntegerProperty()
	{
		super();
	}
	
	@Override
	public boolean isEmpty()
	{
		// An integer always has a value, zero by default, so it is never empty.
		return false;
	}
}
