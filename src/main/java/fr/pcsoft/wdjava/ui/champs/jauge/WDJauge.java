/*
 * Draws the gauge through a GaugeFillView made when the view is created, and keeps one
 * ProgressAnimator that is reused for timed transitions.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.view.View;


/**
 * Champ jauge : une barre qui se remplit de la valeur minimale à la valeur maximale (de gauche à droite, ou de bas en
 * haut si elle est verticale) ; un changement de valeur avec une durée passe par une transition animée.
 */
public class WDJauge extends ChampJauge
{
	GaugeFillView progressView;
	ProgressAnimator animation;
	private boolean vertical = false;
	/**
	 * Kept as a WLangage colour and converted with couleur only when applied, so it can be set
	 * before the view exists.
	 */
	private int couleurRemplissage = 0x3A9E2E;

	public boolean isVertical()
	{
		return vertical;
	}

	public void setVertical(boolean vertical)
	{
		this.vertical = vertical;
	}

	/** Couleur WLangage (0xBBGGRR) de la partie remplie. */
	public void setCouleurRemplissage(int couleur)
	{
		couleurRemplissage = couleur;
		if (progressView != null)
		{
			progressView.setFillColor(couleur(couleur));
		}
	}

	/** La nouvelle valeur, atteinte en une transition de la durée donnée (en millisecondes ; 0 : tout de suite). */
	@Override
	public void setProgressValue(int valeur, int duree, int unite)
	{
		// The start is read before the value changes: if a transition is running, the new one
		// begins from the position shown rather than from the old target.
		int depart = animation != null && animation.isRunning() ? animation.getCurrentProgress() : currentValue;
		currentValue = borner(valeur);
		if (animation != null)
		{
			animation.stop();
		}
		// Without a view the value is still clamped and stored; nothing is drawn or animated.
		if (progressView == null)
		{
			return;
		}
		if (duree > 0)
		{
			if (animation == null)
			{
				animation = new ProgressAnimator(this);
			}
			animation.setDuration(duree);
			animation.setStartProgress(depart);
			// The animation starts from depart while currentValue already holds the target.
			animation.start(0);
		}
		progressView.invalidate();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		progressView = new GaugeFillView(this, contexte);
		progressView.setFillColor(couleur(couleurRemplissage));
		return progressView;
	}
}
