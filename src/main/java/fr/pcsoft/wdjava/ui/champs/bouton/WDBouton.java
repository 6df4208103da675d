package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Bouton : son libellé, ses couleurs de texte et de fond au repos ; un clic exécute clicSurBoutonGauche().
 */
public class WDBouton extends ChampBase
{
	private int couleurTexte = -1;
	private int couleurFondRepos = -1;
	private boolean ecouteClic;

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
		if (couleurFondRepos >= 0)
		{
			bouton.setBackgroundColor(couleur(couleurFondRepos));
		}
	}

	// Réglages gardés sans effet à l'écran : images, survol, enfoncement, type de bouton
	public void setImage(String image, int mode, int nbEtats, int option, Object param1, Object param2, Object param3)
	{
	}

	public void setImageEtat(int etat)
	{
	}

	public void setImageFondEtat(int etat)
	{
	}

	public void setImageFond(String image, int mode, int option1, int option2, int option3)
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
