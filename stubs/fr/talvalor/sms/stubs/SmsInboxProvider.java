package fr.talvalor.sms.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's SMS inbox (the telephony provider behind content://sms/inbox), which Robolectric lacks.
 * Holds received messages (address, body, date in ms) in memory; query gives the newest first, as the phone does.
 * Register it: Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
 * add a message: getContentResolver().insert(Uri.parse("content://sms/inbox"), values of address, body[, date]).
 */
public class SmsInboxProvider extends ContentProvider
{
	private static final String[] COLONNES = {"_id", "address", "body", "date"};
	private final List<Object[]> lignes = new ArrayList<>();

	@Override
	public boolean onCreate()
	{
		return true;
	}

	/**
	 * Selection, its arguments and sortOrder are ignored here, unlike the phone's provider, which
	 * filters and sorts by them; rows always come newest first.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String[] colonnes = projection != null ? projection : COLONNES;
		MatrixCursor curseur = new MatrixCursor(colonnes);
		for (int i = lignes.size() - 1; i >= 0; --i) {
			Object[] ligne = new Object[colonnes.length];
			for (int j = 0; j < colonnes.length; ++j) {
				ligne[j] = lignes.get(i)[Arrays.asList(COLONNES).indexOf(colonnes[j])];
			}
			curseur.addRow(ligne);
		}
		return curseur;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values)
	{
		Long date = values.getAsLong("date");
		long id = lignes.size() + 1;
		lignes.add(new Object[] {id, values.getAsString("address"), values.getAsString("body"), date != null ? date : System.currentTimeMillis()});
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	/**
	 * This removes nothing and returns 0, unlike the phone's provider.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return 0;
	}
}
