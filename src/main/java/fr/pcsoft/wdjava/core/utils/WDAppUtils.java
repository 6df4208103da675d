package fr.pcsoft.wdjava.core.utils;

import android.net.Uri;

import java.io.File;

/**
 * Utilitaires liés à l'application.
 */
public final class WDAppUtils
{
	private WDAppUtils()
	{
	}

	/** URI d'un fichier local (file://), pour un usage dans l'application. */
	public static Uri getUriForFile(File fichier)
	{
		return Uri.fromFile(fichier);
	}
}
