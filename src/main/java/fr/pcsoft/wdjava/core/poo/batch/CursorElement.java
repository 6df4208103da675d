/*
 * Base for objects backed by one content provider row. The id is read from the cursor's _ID column
 * when the element is built from a query and stays -1 otherwise. getDeleteOperation builds a
 * ContentProviderOperation delete aimed at getContentUri() with that id appended, ready to join a
 * batch.
 */
package fr.pcsoft.wdjava.core.poo.batch;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import fr.pcsoft.wdjava.core.poo.ObjetPOO;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

/**
 * Élément d'une CursorCollection : une ligne d'un fournisseur de contenu, repérée par son identifiant (-1 pour un
 * élément pas encore écrit dans le fournisseur).
 */
public abstract class CursorElement extends ObjetPOO
{
	protected long id = -1;

	protected CursorElement()
	{
	}

	/** L'élément de la ligne courante du curseur (colonne _ID). */
	protected CursorElement(Cursor cursor)
	{
		// Only _ID is read here, and subclasses read their own columns from the same cursor row.
		id = CursorUtils.getLongColumn(cursor, BaseColumns._ID);
	}

	/** Table du fournisseur où vit l'élément. */
	protected abstract Uri getContentUri();

	public long getId()
	{
		return id;
	}

	/** Opération qui supprime la ligne de l'élément. */
	public ContentProviderOperation.Builder getDeleteOperation()
	{
		// The row is addressed as the table uri followed by /id, for example /42 for id 42.
		return ContentProviderOperation.newDelete(ContentUris.withAppendedId(getContentUri(), id));
	}
}
