/*
 * One-shot broadcast receiver that reads a region id and a state from the intent, looks the region
 * up in WDBeaconManager.regions and passes it to the detection service. The extra names come from
 * decode and toKeyChars at class load. Whatever happens inside, it unregisters itself afterwards,
 * so each registration handles a single broadcast.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.utils.StringUtils;

class BeaconDetectionReceiver extends BroadcastReceiver
{
   private static final String[] encodedStrings =            {
                                                               decode(toKeyChars("")),
                                                               decode(toKeyChars("")),
   		};

	final WDBeaconManager.BeaconDetectionService service;

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String uniqueId = intent.getStringExtra(encodedStrings[0]);
			// A missing state extra defaults to -1, which the state>=0 check below rejects.
			int state = intent.getIntExtra(encodedStrings[1], -1);
			if(StringUtils.isEmpty(uniqueId)==false && WDBeaconManager.regions!=null)
			{
				// The regions map is shared with other code, so lookup and notification run under
				// its lock, and the region cannot be removed in between.
				synchronized(WDBeaconManager.regions)
				{
					WDBeaconRegion beaconRegion = WDBeaconManager.regions.get(uniqueId);
					// An unknown id or a negative state is dropped without notifying the service.
					if(beaconRegion!=null && state>=0)
					{
						service.notifyRegionState(beaconRegion, state);
					}
				}
			}
		}
		finally
		{
			// Runs even if the lookup throws, so the receiver never stays registered after its
			// broadcast.
			context.unregisterReceiver(this);
		}
	}

	BeaconDetectionReceiver(WDBeaconManager.BeaconDetectionService svc)
	{
		super();
		service=svc;
	}

   /**
    * XORs each char in place with a key cycling every five positions, then interns the result.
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
               xor=74;
               break;
            case 1:
               xor=39;
               break;
            case 2:
               xor=40;
               break;
            case 3:
               xor=42;
               break;
            default:
               xor=123;
               break;
         }
         key[i]^=xor;
      }
      return new String(key).intern();
   }
   
	/**
	 * A one-char input gets an extra XOR before decode; other lengths are returned unchanged.
	 */
	private static char[] toKeyChars(String name)
	{
		char[] result=name.toCharArray();
		if(result.length==1)
		{
			result[0]^=0x7b;
		}
		return result;
	}
}
