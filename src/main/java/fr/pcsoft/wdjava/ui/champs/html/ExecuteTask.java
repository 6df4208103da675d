/*
 * Wraps one call from the page in a Runnable: run resolves commande to a WLangage procedure by
 * name and executes it with callbackId as its only Unicode string argument.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Appel de la page vers l'application (JSInterface.Execute), sur le thread de l'interface : exécute la procédure
 * WLangage de rappel nommée par la commande, avec l'identifiant de l'appel en paramètre.
 */
class ExecuteTask implements Runnable
{
	private final WDWebView.JSInterface bridge;
	private final String callbackId;
	private final String commande;

	ExecuteTask(WDWebView.JSInterface bridge, String callbackId, String commande)
	{
		this.bridge = bridge;
		this.callbackId = callbackId;
		this.commande = commande;
	}

	@Override
	public void run()
	{
		// When fromName yields null, the command is ignored and nothing runs.
		WDCallback callback = WDCallback.fromName(commande, -1, null, 0);
		if (callback != null)
		{
			callback.execute(new WDChaineU(callbackId));
		}
	}
}
