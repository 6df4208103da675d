/*
 * Gives the runtime access to the device sensors through the system SensorManager. It offers two
 * long-lived callback listeners, one for orientation and one for acceleration, and a one-shot
 * blocking read of a single orientation axis. Each callback listener is created on first use and
 * then reconfigured on every later call. Loading the class registers an AppStopTask with the
 * application context, and stop() unregisters both callback listeners. The callback setters and
 * stop() are synchronized on the class, so a reconfiguration and a stop never interleave.
 */
package fr.pcsoft.wdjava.device;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Capteurs du périphérique : orientation (rappel à chaque changement, ou lecture d'un axe) et accéléromètre
 * (rappel au-delà d'un seuil). Les écouteurs sont arrêtés à la fin de l'application (AppStopTask).
 * Axes : 1 X, 2 Y, 4 Z (combinables pour les rappels). Fréquence : 2 la plus rapide, 3 jeu, sinon normale.
 */
public final class DeviceSensors
{
	/** Délai de la lecture d'un axe (ms). */
	private static final long DELAI_LECTURE = 5000;

	/** Écouteur de la lecture d'un axe en cours (OrientationSensorStarter). */
	static SensorEventListener orientationListener = null;

	/**
	 * Created by the first setOrientationCallback and kept afterwards; later calls only change its
	 * settings and its registration.
	 */
	private static OrientationSensorListener orientationCallbackListener = null;
	private static ThresholdSensorListener accelerationListener = null;

	static
	{
		AppContext.getInstance().addApplicationListener(new AppStopTask());
	}

	private DeviceSensors()
	{
	}

	/** Gestionnaire des capteurs ; BatteryLevelException si le périphérique n'en a pas. */
	static SensorManager getSensorManager() throws BatteryLevelException
	{
		// A null service is turned into BatteryLevelException, so callers never receive a null
		// manager.
		SensorManager sensorManager = (SensorManager) AppContext.getInstance().getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null)
			throw new BatteryLevelException("Capteurs indisponibles");
		return sensorManager;
	}

	/** Rappelle la procédure (angles X, Y, Z en degrés) quand l'orientation varie de plus du seuil ; null arrête. */
	public static synchronized void setOrientationCallback(Procedure pProcedure, int pAxes, int pSeuil, int pFrequence) throws BatteryLevelException
	{
		if (orientationCallbackListener == null)
			orientationCallbackListener = new OrientationSensorListener(null);
		// Every setting is stored before updateRegistration runs. If getSensorManager throws, the
		// listener keeps the new settings but its registration is not updated.
		orientationCallbackListener.setCallback(WDCallback.create(pProcedure, -1, true));
		orientationCallbackListener.setAxisMask(pAxes);
		orientationCallbackListener.setThreshold(pSeuil);
		orientationCallbackListener.setSensorDelay(pFrequence);
		orientationCallbackListener.updateRegistration(getSensorManager());
	}

	/** Rappelle la procédure (accélérations X, Y, Z) quand l'accélération varie de plus du seuil ; null arrête. */
	public static synchronized void setAccelerationCallback(Procedure pProcedure, int pAxes, double pSeuil, int pFrequence) throws BatteryLevelException
	{
		if (accelerationListener == null)
			accelerationListener = new ThresholdSensorListener(null);
		// Same sequence as the orientation callback, but the threshold here is a double.
		accelerationListener.setCallback(WDCallback.create(pProcedure, -1, true));
		accelerationListener.setAxisMask(pAxes);
		accelerationListener.setThreshold(pSeuil);
		accelerationListener.setSensorDelay(pFrequence);
		accelerationListener.updateRegistration(getSensorManager());
	}

	/** Angle actuel (degrés) d'un axe de l'orientation ; null sans mesure dans le délai. */
	public static Integer getOrientation(int pAxe) throws BatteryLevelException
	{
		final SensorManager sensorManager = getSensorManager();
		try
		{
			// The starter's run waits up to DELAI_LECTURE (5000 ms), and its Object result is cast
			// to Integer.
			return (Integer) new OrientationSensorStarter(pAxe, sensorManager).run(DELAI_LECTURE);
		}
		finally
		{
			// The finally block runs on success, timeout or exception. It unregisters the listener
			// the read left in orientationListener and clears the field, so no sensor stays
			// registered after the read.
			if (orientationListener != null)
				sensorManager.unregisterListener(orientationListener);
			orientationListener = null;
		}
	}

	/** Arrête les rappels des capteurs. */
	static synchronized void stop() throws BatteryLevelException
	{
		// The orientation listener is stopped and the acceleration listener unregistered; a
		// listener that was never created is skipped.
		if (orientationCallbackListener != null)
			orientationCallbackListener.stop();
		if (accelerationListener != null)
			accelerationListener.unregister();
	}
}
