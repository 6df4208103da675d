/*
 * Hands the JSON result of a page script to a WLangage procedure, turning a JSON string into plain
 * text first.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Rend le résultat d'un script à la procédure WLangage de rappel : une chaîne JSON est passée sans ses guillemets ni
 * ses échappements, toute autre valeur telle que la page la rend.
 */
class ScriptCallbackWrapper implements JavascriptResultCallback
{
	private final WDCallback callback;

	ScriptCallbackWrapper(WDWebView vue, WDWebView source, WDCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onReceiveValue(String valeur)
	{
		// The length of at least 2 makes the two quotes distinct characters: "\"\"" becomes an
		// empty string, while a lone quote or a number such as 42 passes unchanged.
		if (valeur != null && valeur.length() >= 2 && valeur.startsWith("\"") && valeur.endsWith("\""))
		{
			valeur = WDWebView.unescapeJsString(valeur.substring(1, valeur.length() - 1));
		}
		// A null result reaches the procedure as an empty string, so it always receives a value.
		callback.execute(new WDChaineU(valeur != null ? valeur : ""));
	}
}
