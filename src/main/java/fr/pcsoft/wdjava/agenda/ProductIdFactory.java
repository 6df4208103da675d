/*
 * Creates ProductId properties, either empty or from text and parameters; create ignores its
 * ParseSettings argument entirely.
 */
package fr.pcsoft.wdjava.agenda;

final class ProductIdFactory implements ObjectFactory<WDICalendar.ProductId>
{
	ProductIdFactory()
	{
		super();
	}

	@Override
	public WDICalendar.ProductId createEmpty()
	{
		return new WDICalendar.ProductId();
	}

	@Override
	public WDICalendar.ProductId create(final String text, final ParseSettings settings, final ParameterMap parameters)
	{
		return new WDICalendar.ProductId(text, parameters);
	}
}
