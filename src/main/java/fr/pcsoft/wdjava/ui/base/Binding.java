/*
 * Contract between a list field and its bound source: the source's name as text, plus index and
 * visibility updates for each item.
 */
package fr.pcsoft.wdjava.ui.base;

/**
 * Liaison d'un champ liste à sa source : le texte de la source et l'état de ses éléments liés.
 */
public interface Binding
{
	/** Nom de la source liée. */
	String getText();

	void setItemIndex(int i, int j);

	void setItemVisible(int i, boolean visible);
}
