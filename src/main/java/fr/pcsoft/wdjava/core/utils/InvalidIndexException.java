/*
 * Checked exception that carries the rejected index and also uses it as its message;
 * ListUtils.checkIndex throws it.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Indice hors des bornes d'une liste (indice 0-based fautif dans getIndex()).
 */
public class InvalidIndexException extends Exception
{
	private final int index;

	public InvalidIndexException(int index)
	{
		super(String.valueOf(index));
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}
}
