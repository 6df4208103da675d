/*
 * Holds one fingerprint result and the callback that was passed in when the result was queued.
 * Because of this, run still delivers the result after resetState has set the authenticator's own
 * callback to null.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class FingerprintResultRunnable implements Runnable
{
	final FingerprintAuthenticator owner;
	final int state;
	final String message;
	final WDCallback callback;
	
	@Override
	public void run()
	{
		callback.execute(new WDObjet[] { new WDEntier4(state), new WDChaine(message) });
	}

	FingerprintResultRunnable(FingerprintAuthenticator pOwner, WDCallback pCallback, int pStatus, String pMessage)
	{
		owner = pOwner;
		callback = pCallback;
		state = pStatus;
		message = pMessage;
	}
}
