/*
 * Supplies calendar roots: getSecondary returns a bare ICalendar, while getPrimary also sets a new
 * ProductId property on it.
 */
package fr.pcsoft.wdjava.agenda;

final class CalendarFactory implements ItemSource<WDICalendar.ICalendar>
{
	CalendarFactory()
	{
		super();
	}

	@Override
	public WDICalendar.ICalendar getSecondary()
	{
		return new WDICalendar.ICalendar();
	}

	@Override
	public WDICalendar.ICalendar getPrimary()
	{
		final WDICalendar.ICalendar primary = new WDICalendar.ICalendar();
		primary.setProperty(new WDICalendar.ProductId());
		return primary;
	}
}
