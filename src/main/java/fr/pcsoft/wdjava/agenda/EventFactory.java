/*
 * Supplies events in two forms. getPrimary adds a new Uid and a DateTimeStamp to a fresh event,
 * while getSecondary returns a bare event with no properties added.
 */
package fr.pcsoft.wdjava.agenda;

final class EventFactory implements ItemSource<WDICalendar.Event>
{
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ItemSource#getPrimary()
	 */
	@Override
	public WDICalendar.Event getPrimary()
	{
		WDICalendar.Event event = new WDICalendar.Event();
		event.addProperty(WDICalendar.Uid.create());
		event.addProperty(new WDICalendar.DateTimeStamp());
		return event;
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.agenda.ItemSource#getSecondary()
	 */
	@Override
	public WDICalendar.Event getSecondary()
	{
		return new WDICalendar.Event();
	}
	
}
