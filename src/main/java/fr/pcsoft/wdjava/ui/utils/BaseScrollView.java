/*
 * ScrollView that turns on fill-viewport at construction, so a short child is stretched to the
 * view's height.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Défilement vertical d'un champ : son contenu remplit au moins la hauteur du champ.
 */
public class BaseScrollView extends ScrollView
{
	public BaseScrollView(Context contexte)
	{
		super(contexte);
		setFillViewport(true);
	}
}
