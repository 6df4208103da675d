/*
 * Allocator that returns a new WDAgenda on every allocate call.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class AgendaFactory implements Allocator<WDAgenda>
{
	AgendaFactory()
	{
		super();
	}
	@Override
	public WDAgenda allocate()
	{
		return new WDAgenda();
	}
}
