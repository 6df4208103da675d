/*
 * Operations a bound list field exposes so its items can be rebuilt from a source.
 * initLiaisonsBinding prepares the bindings, addBindingItem adds one item per source element, and
 * removeAllBindingItem empties the field.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ liste dont les éléments viennent d'une source liée (collection) : un élément lié par élément de la source.
 */
public interface BindableListField
{
	String getName();

	/** Prépare les liaisons des éléments avant de les remplir. */
	void initLiaisonsBinding();

	/** Nombre d'éléments du champ. */
	int getModelItemCount();

	/** Élément de cet indice (à partir de 0). */
	Object getItemAt(int index);

	/** Ajoute un élément lié à cet indice. */
	void addBindingItem(int index);

	/** Retire tous les éléments liés. */
	void removeAllBindingItem();
}
