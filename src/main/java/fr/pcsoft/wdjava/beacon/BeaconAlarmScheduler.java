/*
 * When the application listener fires and the user did not close the app, schedules a one-shot
 * wake-up alarm that sends a broadcast to StartupBroadcastReceiver five minutes later. The system
 * alarm service is fetched through the detection service under a name built once, at class load,
 * by decode and toKeyChars.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.ApplicationListener;

import org.altbeacon.beacon.startup.StartupBroadcastReceiver;

class BeaconAlarmScheduler extends ApplicationListener
{
   private static final String serviceName = decode(toKeyChars(""));

	final WDBeaconManager.BeaconDetectionService service;

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.application.ApplicationListener#onClose()
	 */
	@Override
	public void onEvent()
	{
		// No alarm is set when the user closed the app, so the receiver is not woken again in that
		// case.
		if(AppContext.getInstance().isClosedByUser()==false)
		{
			Context context = AppContext.getInstance().getContext();
			AlarmManager scheduler = (AlarmManager)service.getSystemService(serviceName);
			Intent intent = new Intent(context, StartupBroadcastReceiver.class);
			// Elapsed realtime plus 300000 ms is 5 minutes from now, and the wakeup type fires
			// even while the device sleeps. Request code 0 and FLAG_UPDATE_CURRENT reuse the same
			// PendingIntent, so a later call replaces the pending alarm rather than adding
			// another.
			scheduler.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						   SystemClock.elapsedRealtime()+300000,
						   PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}
	
	BeaconAlarmScheduler(WDBeaconManager.BeaconDetectionService svc)
	{
		super();
		service=svc;
	}

   /**
    * XORs each char in place with a key that repeats every five positions, then interns the
    * resulting string.
    */
   private static String decode(char[] key)
   {
      int n=key.length;
      for(int i=0;n>i;i++)
      {
         char xor=0;
         switch(i%5)
         {
            case 0:
               xor=111;
               break;
            case 1:
               xor=18;
               break;
            case 2:
               xor=104;
               break;
            case 3:
               xor=28;
               break;
            default:
               xor=18;
               break;
         }
         key[i]^=xor;
      }
      return new String(key).intern();
   }
   
	/**
	 * An input of exactly one char gets an extra XOR before decode; longer or empty input is
	 * passed through unchanged.
	 */
	private static char[] toKeyChars(String name)
	{
		char[] result=name.toCharArray();
		if(result.length==1)
		{
			result[0]^=0x12;
		}
		return result;
	}

}
