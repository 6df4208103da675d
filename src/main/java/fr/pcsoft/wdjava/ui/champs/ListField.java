/*
 * A row-based field as seen by code that loads its rows. It exposes three row counts (loaded,
 * displayable, known to the source), access to one loaded row, and hooks to refresh drawing or
 * signal data and value changes.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ à lignes (liste, table) vu par le chargement de ses lignes depuis une source.
 */
public interface ListField
{
	String getName();

	/** Nombre de lignes chargées dans le champ. */
	int getModelItemCount();

	/** Nombre de lignes affichables (chargées ou connues de la source). */
	int getItemCount();

	/** Nombre de lignes connues de la source. */
	int getRowCount();

	Object getItemAt(int indice);

	void invalidateDrawCache();

	void notifyDataSetChanged();

	void onValueChanged();
}
