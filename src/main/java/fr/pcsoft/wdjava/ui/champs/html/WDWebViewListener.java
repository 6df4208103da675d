/*
 * The contract through which a WDWebView reports touches, focus changes, content height, resource
 * requests and finished loads to the field that owns it.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.MotionEvent;

/**
 * Propriétaire d'un WDWebView (le champ HTML) : les événements de la page.
 */
public interface WDWebViewListener
{
	void onTouchEvent(MotionEvent event);

	void onFocusChanged(boolean focus);

	/** Hauteur du contenu de la page, en pixels. */
	void onContentHeightChanged(int hauteur);

	/** Faux pour refuser le chargement de la ressource (type : 0 page, 1 ressource de la page). */
	boolean onRequestResourceLoading(WDWebView vue, String url, int typeRessource);

	void onPageLoaded(WDWebView vue, String url);
}
