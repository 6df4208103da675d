/*
 * Holds action bar settings and applies them to the activity's Toolbar. Colours given to
 * setStyleActionBar are only stored; appliquerStyle later sends each non-negative one to the
 * toolbar and keeps the toolbar for getToolbar. The home-up and show-home switches go straight to
 * the window activity's support action bar, so that activity must have one. The left-button
 * settings keep only the button type, or 0 when the button is hidden.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import androidx.appcompat.widget.Toolbar;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Action bar d'une fenêtre, rendue par la Toolbar de son activité : couleurs de fond et de texte, bouton Home
 * (le type du bouton gauche).
 */
public class WDActionBar extends ChampBase
{
	/**
	 * -1 means the colour is not set, and appliquerStyle then leaves the toolbar's own colour in
	 * place.
	 */
	private int couleurFond = -1;
	private int couleurTexte = -1;
	private boolean couleurTexteIcones;
	private int actionHome;
	private Toolbar toolbar;

	/** Couleurs WLangage du fond et du titre ; les icônes prennent la couleur du texte si demandé. */
	public void setStyleActionBar(int couleurFond, int couleurTexte, boolean couleurTexteIcones)
	{
		this.couleurFond = couleurFond;
		this.couleurTexte = couleurTexte;
		this.couleurTexteIcones = couleurTexteIcones;
	}

	public boolean isUseTextColorForIcons()
	{
		return couleurTexteIcones;
	}

	/** Couleur Android du texte. */
	public int getTextColor()
	{
		return couleur(couleurTexte);
	}

	/** Type du bouton gauche (bouton Home), 0 s'il est absent. */
	public int getActionHome()
	{
		return actionHome;
	}

	public Toolbar getToolbar()
	{
		return toolbar;
	}

	public void setDisplayHomeAsUpEnabled(boolean affiche)
	{
		getFenetre().getActivite().getSupportActionBar().setDisplayHomeAsUpEnabled(affiche);
	}

	public void setDisplayShowHomeEnabled(boolean affiche)
	{
		getFenetre().getActivite().getSupportActionBar().setDisplayShowHomeEnabled(affiche);
	}

	public void appliquerStyle(Toolbar toolbar)
	{
		this.toolbar = toolbar;
		if (couleurFond >= 0)
		{
			toolbar.setBackgroundColor(couleur(couleurFond));
		}
		if (couleurTexte >= 0)
		{
			toolbar.setTitleTextColor(couleur(couleurTexte));
		}
	}

	public void setParamBoutonGauche(boolean visible, int type, String image, String action)
	{
		actionHome = visible ? type : 0;
	}

	// Réglages gardés sans effet à l'écran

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
