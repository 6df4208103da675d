package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plusieurs valeurs rangées sous une même clé.
 */
public class KeyedCache<K, V>
{
	private final HashMap<K, List<V>> valeurs = new HashMap<>();

	public void add(K cle, V valeur)
	{
		List<V> liste = valeurs.get(cle);
		if (liste == null) {
			liste = new ArrayList<>();
			valeurs.put(cle, liste);
		}
		liste.add(valeur);
	}

	/** Les valeurs de la clé (liste modifiable), ou null. */
	public List<V> getAll(K cle)
	{
		return valeurs.get(cle);
	}
}
