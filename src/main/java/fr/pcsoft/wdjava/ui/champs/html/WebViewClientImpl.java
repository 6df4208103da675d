/*
 * Forwards WebView page events to the owning WDWebView: each request is checked through
 * shouldLoadResource, and a finished load goes to notifyPageLoaded.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/**
 * Client de la page d'un WDWebView : la page chargée et les ressources que le propriétaire refuse.
 */
class WebViewClientImpl extends WebViewClient
{
	private final WDWebView vue;

	WebViewClientImpl(WDWebView vue, Object parametre)
	{
		this.vue = vue;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest requete)
	{
		// The type code is 0 for the main-frame document and 1 for any other request.
		if (!vue.shouldLoadResource(requete.getUrl().toString(), requete.isForMainFrame() ? 0 : 1))
		{
			// A refused request is answered with an empty body, so nothing is fetched.
			return new WebResourceResponse(null, null, new ByteArrayInputStream(new byte[0]));
		}
		// Null lets the WebView load the resource normally.
		return null;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		vue.notifyPageLoaded(url);
	}
}
