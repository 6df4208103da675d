package fr.pcsoft.wdjava.beacon;

import android.os.Binder;

final class BeaconServiceBinder extends Binder
{
	final WDBeaconManager.BeaconDetectionService service;
	
	BeaconServiceBinder(WDBeaconManager.BeaconDetectionService svc)
	{
		service = svc;
	}
	
	/**
    * Get the underlying beacon service so methods in it can be called
    *
    * @return the BeaconDetectionService instance
    */
	public WDBeaconManager.BeaconDetectionService getService()
	{
		return service;
	}
}
