/*
 * Shows the field value in an ImageView scaled to fit. appliquer either sets the picture directly
 * or flips to it, and stores the displayed path in cheminAffiche so that an unchanged value does
 * not restart the animation. Most image settings are accepted without any visible effect.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.ui.animation.FlipAnimator;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * Champ image : sa valeur est le chemin d'une image (ressource du projet, fichier), chargée par ImageLoader ; le
 * champ reste vide si elle ne se charge pas. Avec une animation (setParamAnimation), une nouvelle image remplace
 * l'image affichée en la retournant.
 */
public class WDChampImage extends ChampBase
{
	/**
	 * 0 means no flip; set only by setParamAnimation.
	 */
	private int dureeAnimation;
	private String cheminAffiche = "";

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		ImageView image = new ImageView(contexte);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return image;
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		ImageView image = (ImageView) vue;
		// With no animation, or no picture shown yet, the image is set at once, because the flip
		// needs an existing drawable to turn over.
		if (dureeAnimation == 0 || image.getDrawable() == null)
		{
			afficherImage(image, valeur);
		}
		else if (!valeur.equals(cheminAffiche))
		{
			// The flip runs only when the path differs from the last one applied, so applying the
			// same path again leaves the picture alone.
			new FlipAnimator(dureeAnimation, image).setDrawable(ImageLoader.drawableFromPath(valeur, null));
		}
		// Recorded on every pass, so the next appliquer compares against the latest value.
		cheminAffiche = valeur;
	}

	/** Affiche l'image de ce chemin, ou rien si elle ne se charge pas. */
	public static void afficherImage(ImageView vueImage, String chemin)
	{
		vueImage.setImageDrawable(ImageLoader.drawableFromPath(chemin, null));
	}

	/** Animation du changement d'image : type 0 = aucune, sinon l'image se retourne en duree ms. */
	public void setParamAnimation(int type, int sens, boolean option1, int duree, boolean option2, boolean option3)
	{
		// Any non-zero type turns the flip on for duree ms; only type and duree are read, so type
		// 0 with duree 300 gives no animation.
		dureeAnimation = type != 0 ? duree : 0;
	}

	// Réglages gardés sans effet à l'écran
	public void setParamImage(int mode, int option, boolean option2, int taux)
	{
	}

	public void setZoneClicage(boolean zone)
	{
	}

	public void setPCodeMultitouch(boolean multitouch)
	{
	}

	public void setChargementEnTacheDeFond(boolean tacheDeFond)
	{
	}

	public void setOrientationExif(boolean exif)
	{
	}


	public void setAnimationInitiale(boolean animation)
	{
	}
}
