/*
 * A subclass obtains the value in start and passes it to setValue, which stores it before calling
 * onCompleted. getValue returns null until then.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Valeur obtenue de façon asynchrone : start() la demande, setValue() la donne et appelle onCompleted().
 */
public abstract class AsyncValue<T>
{
	private volatile T valeur = null;

	protected abstract void start();

	protected void onCompleted()
	{
	}

	protected void setValue(T valeur)
	{
		this.valeur = valeur;
		onCompleted();
	}

	public T getValue()
	{
		return valeur;
	}
}
