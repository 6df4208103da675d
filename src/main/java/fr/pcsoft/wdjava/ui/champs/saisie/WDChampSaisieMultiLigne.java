/*
 * Keeps valeur and the EditText in step in both directions: typing copies the text into valeur,
 * and appliquer writes valeur back only when it differs. The EditText sits inside a FrameLayout
 * that serves as the field view, while getCompPrincipal returns the EditText itself. The
 * invalid-input indicator is created lazily on the UI thread from the stored position, icon and
 * message, and is discarded when the view is rebuilt.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.tooltip.InvalidInputIndicator;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Champ de saisie multiligne : sa valeur est le texte saisi ; l'indication s'affiche quand il est vide. La zone de
 * saisie est posée dans un cadre (la vue du champ). Une saisie invalide affiche l'icône de saisie invalide, dont
 * la bulle donne le message de saisie invalide.
 */
public class WDChampSaisieMultiLigne extends ChampBase implements InputChamp
{
	private String indication = "";
	/**
	 * Null until creerVueAndroid runs, so appliquer must follow view creation.
	 */
	private EditText saisie;
	private String messageSaisieInvalide = "";
	private int positionPicto = InvalidInputIndicator.INSIDE_BOTTOM_RIGHT;
	private int picto = 1;
	/**
	 * Created on the first invalid state and reused afterwards; dropped, along with its listener,
	 * when the view is rebuilt.
	 */
	private InvalidInputIndicator indicateur;

	public void setIndication(String indication)
	{
		this.indication = indication;
		majVue();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		// An indicator from an earlier view is detached and released, since a new input view is
		// about to replace the one it was shown on.
		if (indicateur != null)
		{
			removeChampListener(indicateur);
			indicateur.release();
			indicateur = null;
		}
		saisie = new EditText(contexte);
		saisie.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		saisie.setGravity(Gravity.TOP | Gravity.START);
		// The text is set before the watcher is attached, so this first fill does not go through
		// afterTextChanged.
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
				// Every edit updates valeur at once, so reading the value needs no sync from the
				// view.
				valeur = texte.toString();
			}
		});
		FrameLayout cadre = new FrameLayout(contexte);
		cadre.addView(saisie, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return cadre;
	}

	@Override
	public View getCompPrincipal()
	{
		return saisie;
	}

	@Override
	public Drawable getActionButtonDrawable()
	{
		return null;
	}

	@Override
	public boolean isChampSaisieMultiLigne()
	{
		return true;
	}

	/** Montre (ou cache) l'icône de saisie invalide ; toucher l'icône affiche le message de saisie invalide. */
	public void setSaisieInvalide(final boolean invalide)
	{
		// Runs on the UI thread because it creates and changes views; it does nothing while the
		// field has no view.
		ThreadUtils.runOnUIThread(() ->
		{
			if (vue == null)
			{
				return;
			}
			// The icon position and number are read only at creation, so a later
			// setStylePictoErreurSaisieInvalide does not move an existing icon.
			if (invalide && indicateur == null)
			{
				indicateur = new InvalidInputIndicator(this);
				indicateur.setPosition(positionPicto);
				indicateur.showIcon(picto);
			}
			if (invalide)
			{
				// The message is set again on every invalid call, so a new setParamSaisieInvalide
				// message shows on the next call.
				indicateur.setTooltipText(messageSaisieInvalide);
			}
			else if (indicateur != null)
			{
				// Hiding keeps the indicator for reuse instead of releasing it.
				indicateur.hide();
			}
		});
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		saisie.setHint(indication);
		// Comparing first avoids resetting the text, and with it the cursor, when the value
		// already matches; setText would also fire the watcher.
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

	/** Message affiché dans la bulle de l'icône de saisie invalide. */
	public void setParamSaisieInvalide(boolean actif, String message, String image, boolean option1, boolean option2,
		boolean option3, boolean option4)
	{
		// Only the message is kept; none of the other arguments, actif included, is read.
		messageSaisieInvalide = message;
	}

	public void setStyleLibelleErreurSaisieInvalide(int couleur, Font police)
	{
	}

	/** Position de l'icône de saisie invalide (InvalidInputIndicator.ABOVE_LEFT...) et son numéro dans la planche. */
	public void setStylePictoErreurSaisieInvalide(int position, int picto)
	{
		// Used the next time the indicator is created.
		positionPicto = position;
		this.picto = picto;
	}

	public void setStyleChampErreurSaisieInvalide(Object cadre, Object cadreInterne, int couleurTexte, int couleurFond)
	{
	}
}
