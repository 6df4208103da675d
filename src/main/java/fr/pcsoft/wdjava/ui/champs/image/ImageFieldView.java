/*
 * A plain View whose release hook does nothing here; subclasses can override it to free their
 * resources.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.view.View;

/**
 * Vue dessinée d'un champ (graphe...) : elle libère ses ressources à la fermeture de la fenêtre.
 */
public class ImageFieldView extends View
{
	public ImageFieldView(Context contexte)
	{
		super(contexte);
	}

	public void release()
	{
	}
}
