/*
 * Forwards activity-resume events to the beacon detection service, on top of the power-saving
 * behaviour of its base class.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.Activity;
import android.content.Context;

import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

class BeaconActivityPowerSaver extends BackgroundPowerSaver
{
	/**
	 * Service told each time an activity resumes; set once by the constructor.
	 */
	final WDBeaconManager.BeaconDetectionService service;

	/* (non-Javadoc)
	 * @see org.altbeacon.beacon.powersave.BackgroundPowerSaver#onActivityResumed(android.app.Activity)
	 */
	@Override
	public void onActivityResumed(Activity activity)
	{
		// The base resume handling runs first, and then the service is told the application is
		// back in the foreground.
		super.onActivityResumed(activity);
		service.onApplicationResumed();
	}
	
	BeaconActivityPowerSaver(WDBeaconManager.BeaconDetectionService svc, Context context)
   {
		super(context);
		service=svc;
   }
}
