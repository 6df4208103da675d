package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.HashMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Tableau associatif indexé par une clé chaîne. Un élément absent est créé à la valeur par défaut lors de
 * son accès, puis gardé : il peut ainsi être lu puis affecté.
 */
public class WDTableauAssociatif extends WDObjet
{
	private final HashMap<String, WDObjet> elements = new HashMap<>();
	private final WDObjet valeurDefaut;

	public WDTableauAssociatif(int options, WDObjet valeurDefaut, int typeElement, int tailleElement, int dimension)
	{
		this.valeurDefaut = valeurDefaut;
	}

	@Override
	public WDObjet get(WDObjet cle)
	{
		WDObjet element = elements.get(cle.getString());
		if (element == null) {
			element = new WDChaineU(valeurDefaut.getString());
			elements.put(cle.getString(), element);
		}
		return element;
	}

	@Override
	public String getString()
	{
		return "";
	}
}
