/*
 * Listens to the accelerometer and calls a WDCallback with the enabled axes when any of them moves
 * past a threshold from the last values reported. The setters configure the listener,
 * updateRegistration registers it or unregisters it depending on whether a callback is set, and
 * unregister removes it and releases the callback.
 */
package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDReel;

final class ThresholdSensorListener implements SensorEventListener
{
	// Etat de l'activation du capteur.
	private boolean registered = false;
	private WDCallback callback = null;
	private int sensorDelay = SensorManager.SENSOR_DELAY_GAME;
	private int axisMask = 7;
	/**
	 * These start at -1, so with the default threshold of 0 almost any first reading fires the
	 * callback.
	 */
	private float[] lastValues = { -1,-1,-1 };
	private double threshold = 0;
	
	@Override
	public void onAccuracyChanged(Sensor pSensor, int pAccuracy)
	{
	}

	public void updateRegistration(SensorManager pSensorManager)
	{
		// If already registered, the listener stops when the callback is null; otherwise it only
		// resets the comparison baseline.
		if (registered)
		{
			if (callback == null)
			{
				pSensorManager.unregisterListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				registered = false;
			}
			else
				// Réinitialisation des dernières valeurs
				lastValues = new float[] {-1,-1,-1};
		}
		else
		{
			if (callback != null) {
				pSensorManager.registerListener(this, pSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay);
				registered = true;
			}
		}
	}
	
	@Override
	public void onSensorChanged(SensorEvent pEvent)
	{
		if(pEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER && callback != null)
		{
			int count = callback.getParameterCount();
			// The array is sized by the callback's parameter count, so axes past that count are
			// not passed and extra slots stay null.
			WDReel[] values = new WDReel[count];
			
			// Output the axis
			boolean warned = false;
			// Bit 1 maps event.values[2] to values[0], and bit 4 maps event.values[0] to
			// values[2]; a cleared bit passes 0.0 and ignores that axis. For example, with a
			// threshold of 0.5, a last value of 9.8 and a new value of 10.5, the difference is
			// 0.7, which is more than 0.5, so the callback fires.
			if((axisMask & 1) == 1)
			{				
				if(count >= 1)
					values[0] = WDCallback.createReel(pEvent.values[2]);
			
				warned = (Math.abs(lastValues[2] - pEvent.values[2]) > threshold);
			}
			else if(count >= 1)
			{
				values[0] = WDCallback.createReel(0.0);
			}
			
			if((axisMask & 2) == 2)
			{
				if(count >= 2)
					values[1] = WDCallback.createReel(pEvent.values[1]);
				
				if (Math.abs(lastValues[1] - pEvent.values[1]) > threshold)
					warned = true;
			}
			else if(count >= 2)
			{
				values[1] = WDCallback.createReel(0.0);
			}
			
			if((axisMask & 4) == 4)
			{
				if(count >= 3)
					values[2] = WDCallback.createReel(pEvent.values[0]);
				
				if (Math.abs(lastValues[0] - pEvent.values[0]) > threshold)
					warned = true;
			}
			else if(count >= 3)
			{
				values[2] = WDCallback.createReel(0.0);
			}
			
			if(warned)
			{
				callback.execute(values);
				// All three axes are stored, masked ones included, and only after a notification,
				// so slow drift adds up until it crosses the threshold.
				lastValues[0] = pEvent.values[0];
				lastValues[1] = pEvent.values[1];
				lastValues[2] = pEvent.values[2];
			}
		}
	}

	public final boolean isRegistered()
	{
		return registered;
	}
	
	/**
	 * Désinscrit l'écouteur et libère le callback.
	 * 
	 * @throws BatteryLevelException 
	 */
	public void 
	unregister() throws BatteryLevelException
	{
		// Without a SensorManager, nothing changes and the callback is kept.
		SensorManager sensorManager = DeviceSensors.getSensorManager();
		if(sensorManager != null)
		{
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			registered = false;
			if (callback != null)
			{
				callback.release();
				callback = null;
			}
		}
	}

	public void setCallback(WDCallback pCallback)
	{
		callback = pCallback;
	}
	
	public void setAxisMask(int pMask)
	{
		axisMask = pMask;
	}
	
	public void setThreshold(double pThreshold)
	{
		threshold = pThreshold;
	}

	// Conversion du mode de rafraîchissement en délai du capteur
	public void setSensorDelay(int pDelay)
	{
		switch(pDelay)
		{
			case 2:
				sensorDelay = SensorManager.SENSOR_DELAY_FASTEST;
				break;
			case 3:
				sensorDelay = SensorManager.SENSOR_DELAY_GAME;
				break;
			default:
				sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
				break;
		}		
	}

	private ThresholdSensorListener()
	{
	}
	
	ThresholdSensorListener(AppStopTask pObject)
	{
		this();
	}

}
