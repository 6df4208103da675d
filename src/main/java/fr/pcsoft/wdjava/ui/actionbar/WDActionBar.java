package fr.pcsoft.wdjava.ui.actionbar;

import androidx.appcompat.widget.Toolbar;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Action bar d'une fenêtre, rendue par la Toolbar de son activité : couleurs de fond et de texte.
 */
public class WDActionBar extends ChampBase
{
	private int couleurFond = -1;
	private int couleurTexte = -1;

	/** Couleurs WLangage du fond et du titre. */
	public void setStyleActionBar(int couleurFond, int couleurTexte, boolean option)
	{
		this.couleurFond = couleurFond;
		this.couleurTexte = couleurTexte;
	}

	public void appliquerStyle(Toolbar toolbar)
	{
		if (couleurFond >= 0)
		{
			toolbar.setBackgroundColor(couleur(couleurFond));
		}
		if (couleurTexte >= 0)
		{
			toolbar.setTitleTextColor(couleur(couleurTexte));
		}
	}

	// Réglages gardés sans effet à l'écran
	public void setParamBoutonGauche(boolean visible, int type, String image, String action)
	{
	}

	public void setParamBoutonDroit(boolean visible, int type, String image, String action)
	{
	}

	public void setImageFond(String image)
	{
	}

	public void setStyleBarreNavigation(int couleurFond, int couleurTexte)
	{
	}
}
