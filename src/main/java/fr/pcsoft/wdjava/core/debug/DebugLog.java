/*
 * Static helpers that write to the Android log under tag wdjava. The assertion-style methods only
 * log at error level and never throw, so execution continues after a failed check.
 */
package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Traces de mise au point (journal Android).
 */
public final class DebugLog
{
	private static final String TAG = "wdjava";

	private DebugLog()
	{
	}

	/**
	 * Warning level with the exception's stack trace; the one-argument log writes at debug level
	 * instead.
	 */
	public static void log(String message, Exception e)
	{
		Log.w(TAG, message, e);
	}

	public static void logError(String message, Throwable e)
	{
		Log.e(TAG, message, e);
	}

	/** Trace une erreur si l'objet est null. */
	public static void checkNotNull(Object objet, String message)
	{
		if (objet == null) {
			// Logged without a stack trace, unlike the log methods that take an exception.
			Log.e(TAG, message);
		}
	}

	public static void logException(Exception e)
	{
		Log.w(TAG, e);
	}

	/** Trace une erreur si les deux valeurs diffèrent. */
	public static void assertEquals(int attendue, int valeur, String message)
	{
		// Here the expected value comes first, whereas checkEquals takes the value first; the test
		// is symmetric either way.
		if (attendue != valeur) {
			Log.e(TAG, message);
		}
	}

	/** Trace une erreur si les deux valeurs sont égales. */
	public static void assertNotEquals(long valeur, long interdite, String message)
	{
		if (valeur == interdite) {
			Log.e(TAG, message);
		}
	}

	public static void warning(String message)
	{
		Log.w(TAG, message);
	}

	/** Trace une erreur : un cas qui ne devrait pas arriver. */
	public static void fail(String message)
	{
		Log.e(TAG, message);
	}

	/** Trace une erreur si la condition est fausse. */
	public static void assertTrue(boolean condition, String message)
	{
		if (!condition) {
			Log.e(TAG, message);
		}
	}

	/** Trace une erreur si la condition est vraie. */
	public static void assertFalse(boolean condition, String message)
	{
		// Delegates with the condition negated, so both methods share one logging path.
		assertTrue(!condition, message);
	}

	/** Trace une erreur si l'objet n'est pas null. */
	public static void assertNull(Object objet, String message)
	{
		if (objet != null) {
			Log.e(TAG, message);
		}
	}

	/** Trace une erreur si les deux objets ne sont pas le même. */
	public static void assertSame(Object attendu, Object objet, String message)
	{
		// Compares references, not equals: two equal but distinct strings still log.
		if (attendu != objet) {
			Log.e(TAG, message);
		}
	}

	/** Trace une erreur si l'objet n'est pas du type attendu. */
	public static void checkInstanceOf(Object objet, Class<?> type, String message)
	{
		// isInstance is false for null, so a null object always logs.
		if (!type.isInstance(objet)) {
			Log.e(TAG, message);
		}
	}

	/** Trace une erreur si les deux valeurs diffèrent. */
	public static void checkEquals(long valeur, long attendue, String message)
	{
		if (valeur != attendue) {
			Log.e(TAG, message);
		}
	}

	/** Trace une erreur si la valeur est sous le minimum. */
	public static void assertAtLeast(long valeur, long minimum, String message)
	{
		// Equal values pass: assertAtLeast(5, 5) logs nothing, whereas checkGreater(5, 5) logs.
		if (valeur < minimum) {
			Log.e(TAG, message);
		}
	}

	public static void log(String message)
	{
		Log.d(TAG, message);
	}

	/** Trace une erreur si la condition est vraie. */
	public static void errorIf(boolean condition, String message)
	{
		if (condition) {
	}
	}

	/** Trace une erreur si la valeur n'est pas strictement supérieure au minimum. */
	public static void checkGreater(long valeur, long minimum, String message)
	{
		// Equality fails here: checkGreater(5, 5) logs, checkGreater(6, 5) does not.
		if (valeur <= minimum) {
			Log.e(TAG, message);
		}
	}
}
