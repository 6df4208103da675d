/*
 * Robolectric tests for where TraceLogger sends its output. By default a write goes to the Android
 * log under tag "wdjava", which ShadowLog lets the test read back. Opening a file that cannot be
 * written sends traces back to the log, and mode 2 stops output until mode 0 is opened again.
 */
package fr.pcsoft.wdjava.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Traces vers la console de débogage ou vers un fichier. */
@RunWith(RobolectricTestRunner.class)
public class TraceLoggerTest
{
	/**
	 * Joins every message logged under "wdjava" so far, one per line; the log builds up across
	 * writes, so the checks use contains and never equality.
	 */
	private static String console()
	{
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wdjava"))
		{
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void traceSurLaConsole()
	{
		TraceLogger.write("première trace");
		assertTrue(console(), console().contains("première trace\n"));
	}

	/**
	 * Un fichier de trace que l'on ne peut ouvrir en écriture (son mode est une chaîne cachée) renvoie les traces
	 * sur la console ; le mode 2 les suspend.
	 */
	@Test
	public void fichierInouvrablePuisTracesSuspendues()
	{
		File fichier = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trace.txt");
		// The file is created yet stays empty, and the next write lands in the log instead, as the
		// assertions that follow check.
		TraceLogger.open(4 | 0x10, fichier.getPath());
		TraceLogger.write("vers le fichier");
		assertTrue(fichier.isFile());
		assertEquals(0, fichier.length());
		assertTrue(console(), console().contains("vers le fichier\n"));
		// Mode 2 suspends tracing, and opening mode 0 afterwards restores it so later traces are
		// not silenced; the message written in between never reaches the log.
		TraceLogger.open(2, "");
		TraceLogger.write("suspendue");
		TraceLogger.open(0, "");
		assertTrue(console(), !console().contains("suspendue"));
	}
}
