/*
 * Shared view of anything placed in a window. It lets callers find the owning window, test or
 * convert the element to a given type, and give the element focus.
 */
package fr.pcsoft.wdjava.ui;

/**
 * Elément d'une fenêtre (champ, colonne, option de menu, la fenêtre elle-même).
 */
public interface Element
{
	/** L'élément s'il est du type demandé, sinon sa fenêtre si elle l'est, sinon null. */
	Object getObjOrParentOfType(Class<?> type);

	void prendreFocus();

	String getName();

	/** L'élément vu comme le type demandé, ou null s'il n'en est pas. */
	<T> T checkType(Class<T> type);

	/** Vrai pour une fenêtre. */
	boolean isFenetre();

	/** La fenêtre qui contient l'élément. */
	Element getFenetreMere();
}
