/*
 * Supplies new WDRendezVous instances to the allocation framework, reporting a non-dynamic
 * allocator and WL type 111.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur qui crée les instances de la classe WDRendezVous.
 */
public class RendezVousAllocator
		implements
		IWDAllocateur
{

	@Override
	public WDObjet creerInstance()
	{
		return new WDRendezVous();
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}

	@Override
	public Class getClasseWD()
	{
		return WDRendezVous.class;
	}

	@Override
	public int getTypeWL()
	{
		// This is the same type code that ReminderQuery.getTypeElement returns for its elements.
		return 111;
	}

}
