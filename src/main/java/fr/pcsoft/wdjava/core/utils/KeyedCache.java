/*
 * Multimap built on a LinkedHashMap from each key to an ArrayList. add creates the list on first
 * use and appends to it, and put, putAll and replace all go through add. Iteration follows the
 * order in which keys were inserted. get and getAll return the live list, so changes made through
 * it change the cache.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plusieurs valeurs rangées sous une même clé, dans l'ordre où les clés puis les valeurs ont été ajoutées ;
 * la clé null est admise.
 */
public class KeyedCache<K, V> implements Iterable<Map.Entry<K, List<V>>>
{
	private final LinkedHashMap<K, List<V>> valeurs;

	public KeyedCache()
	{
		valeurs = new LinkedHashMap<>();
	}

	public KeyedCache(int capacite)
	{
		valeurs = new LinkedHashMap<>(capacite);
	}

	public void add(K cle, V valeur)
	{
		// A key can map to an empty list if a caller empties the returned list; containsKey still
		// reports that key.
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

	/** Ajoute la valeur après celles de la clé. */
	public void put(K cle, V valeur)
	{
		add(cle, valeur);
	}

	/** Ajoute les valeurs après celles de la clé. */
	public void putAll(K cle, List<? extends V> liste)
	{
		for (V valeur : liste) {
			add(cle, valeur);
		}
	}

	/** Les valeurs de la clé (liste modifiable), ou null. */
	public List<V> get(K cle)
	{
		return valeurs.get(cle);
	}

	/** La première valeur de la clé, ou null. */
	public V getFirst(K cle)
	{
		List<V> liste = valeurs.get(cle);
		// The isEmpty check is needed because callers can empty the lists returned by get.
		return liste == null || liste.isEmpty() ? null : liste.get(0);
	}

	/** La valeur devient la seule de la clé. */
	public void replace(K cle, V valeur)
	{
		// Removing the key before adding, rather than clearing its list, moves the key to the end
		// of the iteration order.
		valeurs.remove(cle);
		add(cle, valeur);
	}

	public boolean containsKey(K cle)
	{
		return valeurs.containsKey(cle);
	}

	/** Retire la clé et ses valeurs. */
	public List<V> remove(K cle)
	{
		return valeurs.remove(cle);
	}

	@Override
	public Iterator<Map.Entry<K, List<V>>> iterator()
	{
		return valeurs.entrySet().iterator();
	}
}
