/*
 * Resolves a zone id, falling back to the device's default zone for ids that are not known.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.TimeZone;

/**
 * Fuseaux horaires.
 */
public final class TimeZoneUtils
{
	private TimeZoneUtils()
	{
	}

	/** Le fuseau de cet identifiant ; le fuseau du téléphone si l'identifiant n'est pas connu. */
	public static TimeZone getTimeZone(String id)
	{
		TimeZone fuseau = TimeZone.getTimeZone(id);
		// TimeZone.getTimeZone returns GMT for an unknown id, so a GMT result for any other id is
		// treated as unknown: "Mars/Base" gives the default zone.
		if (fuseau.getID().equals("GMT") && !id.equals("GMT")) {
			return TimeZone.getDefault();
		}
		return fuseau;
	}
}
