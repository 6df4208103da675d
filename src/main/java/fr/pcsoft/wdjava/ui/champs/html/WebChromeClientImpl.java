/*
 * A plain WebChromeClient for a WDWebView that overrides none of the default behaviour.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebChromeClient;

/**
 * Client « chrome » d'un WDWebView : le comportement par défaut (boîtes de dialogue JavaScript, progression).
 */
class WebChromeClientImpl extends WebChromeClient
{
	WebChromeClientImpl(WDWebView vue, Object parametre)
	{
	}
}
