/*
 * Associative array over a LinkedHashMap keyed by each key's text. get returns the stored element
 * or creates one from the text of valeurDefaut, and the index view walks the map in insertion
 * order.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Tableau associatif indexé par une clé chaîne. Un élément absent est créé à la valeur par défaut lors de
 * son accès, puis gardé : il peut ainsi être lu puis affecté. Parcouru (POUR TOUT, liaisons) dans l'ordre
 * où ses éléments ont été créés.
 */
public class WDTableauAssociatif extends WDObjet implements IWDCollection
{
	/**
	 * Keys are compared by their exact text, and the map keeps the creation order that
	 * getElementByIndice relies on.
	 */
	private final LinkedHashMap<String, WDObjet> elements = new LinkedHashMap<>();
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
			// Each missing key gets its own new element, so assigning to it changes neither the
			// default nor another key.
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

	@Override
	public long getNbElementTotal()
	{
		return elements.size();
	}

	@Override
	public WDObjet getElementByIndice(long indice)
	{
		// Copies the values into a list on each call. With keys a, b and c created in that order,
		// index 1 gives b, and an out-of-range index gives null.
		return indice >= 0 && indice < elements.size() ? new ArrayList<>(elements.values()).get((int) indice) : null;
	}
}
