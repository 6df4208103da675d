package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.ValueCallback;

/**
 * Reçoit le résultat (en JSON) d'un script exécuté dans la page.
 */
interface JavascriptResultCallback extends ValueCallback<String>
{
}
