/*
 * Holds a status code and a message so that a WDCallback can be run later as a Runnable. The run
 * method passes them to the callback as a WDEntier4 followed by a WDChaine.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

final class CallbackStateRunnable implements Runnable
{
	final WDCallback callback;
	final int state;
	final String message;
	
	CallbackStateRunnable(WDCallback pCallback, int pStatus, String pMessage)
	{
		callback = pCallback;
		state = pStatus;
		message = pMessage;
	}

	@Override
	public void run()
	{
		callback.execute(new WDObjet[] { new WDEntier4(state), new WDChaine(message) });
	}
}
