/*
 * Binds to the beacon detection service and delivers it through AsyncValue. start asks the system
 * to bind, onServiceConnected stores the service from the binder, and onCompleted publishes it in
 * WDBeaconManager.service.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.AsyncValue;

final class BeaconServiceConnection extends AsyncValue<WDBeaconManager.BeaconDetectionService> 
					implements ServiceConnection
{
	BeaconServiceConnection()
	{
		super();
	}
	
	@Override
	protected void start()
	{
		Context appCtx = AppContext.getInstance().getContext();
		Intent intent = new Intent(appCtx,WDBeaconManager.BeaconDetectionService.class);
		// BIND_AUTO_CREATE creates the service if it is not running, and the result arrives later
		// in onServiceConnected.
		appCtx.bindService(intent,this,Context.BIND_AUTO_CREATE);
	}
	
	@Override
   protected void onCompleted()
   {
	   super.onCompleted();
	   // Publishes the service and drops the pending connection reference, so a later request
	   // starts a new binding.
	   WDBeaconManager.service = getValue();
	   WDBeaconManager.serviceConnection=null;
   }

   /* (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		// The cast requires the service's onBind to return a BeaconServiceBinder.
		setValue(((BeaconServiceBinder)binder).getService());
	}

	/* (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
	 */
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Clears only the published reference; nothing here rebinds.
		WDBeaconManager.service = null;
	}
}
