package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.allocation.Allocator;

/**
 * Classe dans le rôle d'un allocateur spécifique pour les classes <code>WDRepetition</code>.
 */
final class RepetitionAllocator
		implements
		Allocator<WDRepetition>
{

	/**
	 * Surcharge de la méthode de base pour la création d'une nouvelle instance de la classe <code>WDRepetition</code>.
	 *
	 * @return La nouvelle instance initialisée
	 */
	@Override
	public WDRepetition allocate()
	{
		return new WDRepetition();
	}
}
