/*
 * Mutable single-value box, null until set, used as an out parameter alongside a method's return
 * value.
 */
package fr.pcsoft.wdjava.core;

/**
 * Conteneur d'une valeur rendue par une méthode en plus de son résultat.
 */
public class ValueHolder<T>
{
	private T valeur;

	public ValueHolder()
	{
	}

	public T get()
	{
		return valeur;
	}

	public void set(T valeur)
	{
		this.valeur = valeur;
	}
}
