package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Champ de saisie multiligne : sa valeur est le texte saisi ; l'indication s'affiche quand il est vide.
 */
public class WDChampSaisieMultiLigne extends ChampBase
{
	private String indication = "";

	public void setIndication(String indication)
	{
		this.indication = indication;
		majVue();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		EditText saisie = new EditText(contexte);
		saisie.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		saisie.setGravity(Gravity.TOP | Gravity.START);
		saisie.setText(valeur);
		saisie.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int debut, int nb, int apres)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int debut, int avant, int nb)
			{
			}

			@Override
			public void afterTextChanged(Editable texte)
			{
				valeur = texte.toString();
			}
		});
		return saisie;
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		EditText saisie = (EditText) vue;
		saisie.setHint(indication);
		if (!saisie.getText().toString().equals(valeur))
		{
			saisie.setText(valeur);
		}
	}

	// Réglages gardés sans effet à l'écran
	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur)
	{
	}

	public void setSelectionEnAffichage(boolean selection)
	{
	}

	public void setClavierEnSaisie(boolean clavier)
	{
	}

	public void setParamBtnActionClavier(int action, String libelle)
	{
	}

	public void setRetraitGauche(int retrait)
	{
	}

	public void setBoutonSuppression(int bouton)
	{
	}

	public void setStyleSaisie(int couleur, Font police)
	{
	}

	public void setStyleTexteIndication(int couleur, Font police, int option)
	{
	}

	public void setStyleJeton(Cadre cadre, int couleurTexte, int couleurSuppression, String image, int option)
	{
	}

	public void setParamSaisieInvalide(boolean actif, String message, String image, boolean option1, boolean option2,
		boolean option3, boolean option4)
	{
	}

	public void setStyleLibelleErreurSaisieInvalide(int couleur, Font police)
	{
	}

	public void setStylePictoErreurSaisieInvalide(int picto, int couleur)
	{
	}

	public void setStyleChampErreurSaisieInvalide(Object cadre, Object cadreInterne, int couleurTexte, int couleurFond)
	{
	}
}
