package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.bitmap.DrawableFactory;
import fr.pcsoft.wdjava.ui.bitmap.NinePatchFactory;
import fr.pcsoft.wdjava.ui.bitmap.StateListFactory;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

/**
 * Bouton : son libellé, ses couleurs de texte et de fond au repos, son image et son image de fond ; un clic exécute
 * clicSurBoutonGauche().
 */
public class WDBouton extends ChampBase
{
	private int couleurTexte = -1;
	private int couleurFondRepos = -1;
	private boolean ecouteClic;
	private String image = "";
	private String imageFond = "";

	/** Code du clic, redéfini par le code généré. */
	public void clicSurBoutonGauche()
	{
	}

	public void activerEcouteurClic()
	{
		ecouteClic = true;
	}

	public void setStyleLibelleRepos(int couleur, Font police, int option1, int option2)
	{
		couleurTexte = couleur;
		majVue();
	}

	public void setCadreRepos(Cadre cadre)
	{
		couleurFondRepos = cadre.getCouleurFond();
		majVue();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		Button bouton = new Button(contexte);
		bouton.setOnClickListener(v ->
		{
			if (ecouteClic)
			{
				executerCode(this::clicSurBoutonGauche);
			}
		});
		return bouton;
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		Button bouton = (Button) vue;
		bouton.setText(libelle);
		if (couleurTexte >= 0)
		{
			bouton.setTextColor(couleur(couleurTexte));
		}
		Drawable fond = imageFond.isEmpty() ? null : chargerImage(imageFond);
		if (fond != null)
		{
			bouton.setBackground(fond);
		}
		else if (couleurFondRepos >= 0)
		{
			bouton.setBackgroundColor(couleur(couleurFondRepos));
		}
		bouton.setCompoundDrawablesWithIntrinsicBounds(image.isEmpty() ? null : chargerImage(image), null, null, null);
	}

	/**
	 * Image d'un bouton. « chemin?E<n>_<m>NP_<g>_<h>_<d>_<b> » décrit une bande de n états côte à côte (repos,
	 * enfoncé, grisé, focus...), chacun étiré en neuf parties (mode m ; en mode 3 marges gauche, haut, droite, bas).
	 * Une ressource déclarée sous ce nom est prise telle quelle. null si l'image ne se charge pas.
	 */
	public static Drawable chargerImage(String chemin)
	{
		Drawable image = ImageLoader.drawableFromPath(chemin, null);
		int option = chemin.indexOf('?');
		if (image != null || option < 0)
		{
			return image;
		}
		Bitmap bitmap = ImageLoader.bitmapFromSource(chemin.substring(0, option), null, AppContext.getInstance().getResources());
		if (bitmap == null)
		{
			return null;
		}
		int etats = 1;
		DrawableFactory fabrique = null;
		String[] parties = chemin.substring(option + 1).split("_");
		for (int i = 0; i < parties.length; i++)
		{
			if (parties[i].startsWith("E"))
			{
				etats = Integer.parseInt(parties[i].substring(1));
			}
			else if (parties[i].endsWith("NP"))
			{
				int mode = Integer.parseInt(parties[i].substring(0, parties[i].length() - 2));
				fabrique = mode == 3 && i + 4 < parties.length
					? new NinePatchFactory(new Rect(Integer.parseInt(parties[i + 1]), Integer.parseInt(parties[i + 2]), Integer.parseInt(parties[i + 3]), Integer.parseInt(parties[i + 4])))
					: new NinePatchFactory(mode);
			}
		}
		if (etats > 1)
		{
			fabrique = new StateListFactory(etats, fabrique);
		}
		return fabrique != null ? fabrique.createDrawable(bitmap) : new BitmapDrawable(AppContext.getInstance().getResources(), bitmap);
	}

	public void setImage(String image, int mode, int nbEtats, int option, Object param1, Object param2, Object param3)
	{
		this.image = image;
		majVue();
	}

	public void setImageFond(String image, int mode, int option1, int option2, int option3)
	{
		imageFond = image;
		majVue();
	}

	// Réglages gardés sans effet à l'écran : état des images, survol, enfoncement, type de bouton

	public void setImageEtat(int etat)
	{
	}

	public void setImageFondEtat(int etat)
	{
	}

	public void setImageFond9Images(int[] modes, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
	}

	public void setStyleLibelleSurvol(int couleur, Font police, int option1, int option2)
	{
	}

	public void setStyleLibelleEnfonce(int couleur, Font police, int option1, int option2)
	{
	}

	public void setCadreSurvol(Cadre cadre)
	{
	}

	public void setCadreEnfonce(Cadre cadre)
	{
	}

	public void setTypeBouton(int type)
	{
	}

	public void setTypeActionPredefinie(int action)
	{
	}

	public void setBoutonOnOff(boolean onOff)
	{
	}

	public void setLibelleVAlign(int alignement)
	{
	}

	public void setLibelleHAlign(int alignement)
	{
	}
}
