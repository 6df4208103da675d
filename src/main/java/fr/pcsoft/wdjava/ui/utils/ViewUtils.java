package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tailles des vues : celles du placement une fois faites, sinon celles demandées par les paramètres de placement.
 */
public final class ViewUtils
{
	private ViewUtils()
	{
	}

	public static int getWidth(View vue)
	{
		int largeur = vue.getWidth();
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		return largeur > 0 || params == null ? largeur : params.width;
	}

	public static int getHeight(View vue)
	{
		int hauteur = vue.getHeight();
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		return hauteur > 0 || params == null ? hauteur : params.height;
	}

	/** Fixe la taille demandée de la vue. */
	public static void setSize(View vue, int largeur, int hauteur)
	{
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		if (params == null)
		{
			vue.setLayoutParams(new ViewGroup.LayoutParams(largeur, hauteur));
		}
		else
		{
			params.width = largeur;
			params.height = hauteur;
			vue.setLayoutParams(params);
		}
	}
}
