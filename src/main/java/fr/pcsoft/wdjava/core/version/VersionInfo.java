/*
 * Reads the application's versionName from the package manager of the shared application context,
 * and never returns null.
 */
package fr.pcsoft.wdjava.core.version;

import android.content.Context;
import android.content.pm.PackageManager;

import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Version de l'application (celle du manifeste).
 */
public final class VersionInfo
{
	private VersionInfo()
	{
	}

	/** Nom de version du paquet de l'application, "" s'il n'est pas connu. */
	public static String getVersion()
	{
		Context context = AppContext.getInstance().getContext();
		try {
			// A null context, a null versionName and an unknown package name all lead to ""; flags
			// 0 asks for no extra package data.
			String version = context != null ? context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName : null;
			return version != null ? version : "";
		}
		catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
