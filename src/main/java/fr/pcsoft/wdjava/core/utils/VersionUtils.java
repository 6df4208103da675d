/*
 * Thin wrappers over android.os.Build and Environment. They compare the API level with
 * AndroidVersion numbers and match model prefixes with DeviceModel. They return the public
 * documents directory and test the Java specification version. trace forwards to DebugLog.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

/**
 * Version et plateforme d'exécution.
 */
public final class VersionUtils
{
	private VersionUtils()
	{
	}

	/** Niveau d'API Android de l'appareil. */
	public static int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static boolean isAtLeast(AndroidVersion version)
	{
		return getSdkVersion() >= version.getNumero();
	}

	/** Vrai si l'appareil est exactement à cette version d'Android. */
	public static boolean isVersion(AndroidVersion version)
	{
		return getSdkVersion() == version.getNumero();
	}

	/** Vrai si l'appareil est du modèle donné. */
	public static boolean isDevice(DeviceModel modele)
	{
		// A prefix match, so any model name that starts with the same text also counts.
		return Build.MODEL != null && Build.MODEL.startsWith(modele.getModele());
	}

	public static Platform getPlatform()
	{
		return Platform.ANDROID;
	}

	/** Répertoire partagé entre applications (documents du stockage externe). */
	public static File getSharedDirectory()
	{
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
	}

	/** Vrai si la version de Java (160 : Java 1.6) est au moins celle donnée. */
	public static boolean isJavaVersionAtLeast(int version)
	{
		String[] parties = System.getProperty("java.specification.version", "0").split("\\.");
		// Handles both the "1.x" and the single-number forms: "1.6" gives 6 and "17" gives 17.
		int majeure = parties[0].equals("1") && parties.length > 1 ? Integer.parseInt(parties[1]) : Integer.parseInt(parties[0]);
		// Puts the major version on the 160-style scale: 6 gives 160, 8 gives 180 and 17 gives
		// 270.
		return majeure * 10 + 100 >= version;
	}

	/** Trace de mise au point. */
	public static void trace(String message)
	{
		DebugLog.log(message);
	}
}
