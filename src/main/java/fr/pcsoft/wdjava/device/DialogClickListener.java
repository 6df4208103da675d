/*
 * Routes the button clicks of the fingerprint prompt to its FingerprintAuthenticator.
 */
package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener
{
	final FingerprintAuthenticator owner;
	
	DialogClickListener(FingerprintAuthenticator pOwner)
	{
		owner = pOwner;
	}
	
	@Override
	public void onClick(DialogInterface pBox, int pWhich)
	{
		switch (pWhich)
		{
			// The canceled state 3 is reported before cancel(), because cancel() clears the
			// callback and notifyResult then sends nothing.
			case DialogInterface.BUTTON_NEUTRAL:
				// On signale que l'utilisateur a voulu annuler	
				owner.notifyResult(3, "");
				owner.cancel();
				break;
			// This only cancels the dialog; the dialog's cancel listener handles the rest.
			case DialogInterface.BUTTON_NEGATIVE:
				pBox.cancel();
				break;
		}
	}
}
