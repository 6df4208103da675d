/*
 * Returns the current instant as a new Date.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Date;

/**
 * Dates système.
 */
public final class DateUtils
{
	private DateUtils()
	{
	}

	/** L'instant présent. */
	public static Date now()
	{
		return new Date();
	}
}
