/*
 * Reads typed settings from per-section Android preferences files, each named wdjava. followed by
 * the lower-cased section name.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Configuration de l'application : une valeur par clé, rangée par section dans les préférences Android
 * (un fichier de préférences par section).
 */
public final class AppSettings
{
	private static final String PREFIXE = "wdjava.";

	private AppSettings()
	{
	}

	/** Booléen de la clé dans la section, ou la valeur par défaut si la clé n'est pas définie ou sans contexte. */
	public static boolean getBoolean(ConfigSection section, String cle, boolean defaut)
	{
		SharedPreferences prefs=getPreferences(section);
		return prefs!=null ? prefs.getBoolean(cle,defaut) : defaut;
	}

	private static SharedPreferences getPreferences(ConfigSection section)
	{
		Context context=AppContext.getInstance().getContext();
		// Example: a section named X reads the file wdjava.x. Without a context this returns null,
		// and getBoolean then returns the default.
		return context!=null ? context.getSharedPreferences(PREFIXE+section.name().toLowerCase(),Context.MODE_PRIVATE) : null;
	}
}
