package fr.pcsoft.wdjava.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AxisSensorListener implements SensorEventListener
{
	final OrientationSensorStarter owner;
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Si l'on a déjà fournit une information pour ce capteur durant ce cycle on quitte
		if(owner.isValueNotified())
			return;
		
		// Traitement selon l'axe
		switch(owner.axis)
		{
			case 1:
				OrientationSensorStarter.notifyAxisX(owner, new Integer((int)event.values[0]));
				break;
			case 2:
				OrientationSensorStarter.notifyAxisY(owner, new Integer((int)event.values[1]));
				break;
			case 4:
				OrientationSensorStarter.notifyAxisZ(owner, new Integer((int)event.values[2]));
				break;
		}
		
		// Indication que l'angle a déjà été obtenu pour ce cycle.
		owner.setValueNotified();
	}
	
	AxisSensorListener(OrientationSensorStarter pStarter)
	{
		owner = pStarter;
	}
}
