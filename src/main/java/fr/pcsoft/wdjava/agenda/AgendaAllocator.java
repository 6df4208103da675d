/*
 * Gives the runtime a fresh WDAgenda through the same factory on every request, and reports a
 * fixed, non-dynamic WLangage type for it.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur qui crée les instances de la classe WDAgenda.
 */
public class AgendaAllocator
		implements
		IWDAllocateur
{
	private final AgendaFactory factory = new AgendaFactory();

	@Override
	public WDObjet creerInstance()
	{
		return factory.allocate();
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}

	@Override
	public Class getClasseWD()
	{
		return WDAgenda.class;
	}

	@Override
	public int getTypeWL()
	{
		return 111;
	}
}
