package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.ui.animation.FlipAnimator;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Champ image : sa valeur est le chemin d'une image du projet, affichée si les ressources du projet la
 * contiennent (ResourceManager.findResourceId), sinon le champ reste vide. Avec une animation (setParamAnimation),
 * une nouvelle image remplace l'image affichée en la retournant.
 */
public class WDChampImage extends ChampBase
{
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
		if (dureeAnimation == 0 || image.getDrawable() == null)
		{
			afficherImage(image, valeur);
		}
		else if (!valeur.equals(cheminAffiche))
		{
			int id = valeur.isEmpty() ? -1 : ResourceManager.findResourceId(valeur);
			new FlipAnimator(dureeAnimation, image).setDrawable(id > 0 ? image.getResources().getDrawable(id) : null);
		}
		cheminAffiche = valeur;
	}

	/** Affiche l'image de ce chemin, ou rien si aucune ressource ne lui correspond. */
	public static void afficherImage(ImageView vueImage, String chemin)
	{
		int id = chemin.isEmpty() ? -1 : ResourceManager.findResourceId(chemin);
		if (id > 0)
		{
			vueImage.setImageResource(id);
		}
		else
		{
			vueImage.setImageDrawable(null);
		}
	}

	/** Animation du changement d'image : type 0 = aucune, sinon l'image se retourne en duree ms. */
	public void setParamAnimation(int type, int sens, boolean option1, int duree, boolean option2, boolean option3)
	{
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
