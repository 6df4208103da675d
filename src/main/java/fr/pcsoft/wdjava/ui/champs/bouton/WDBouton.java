/*
 * Holds a button's label styling and frames for three states and turns them into Android state
 * lists when the view is applied. The rest style is the base; the hover and pressed styles are
 * StyleEtat objects whose parent is the rest style. Every setter stores its value and calls
 * majVue, and appliquer rebuilds text, font, text colours, background and left image from what is
 * stored. chargerImage parses an optional suffix after '?' to cut a multi-state strip and set
 * nine-patch stretch margins.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.bitmap.DrawableFactory;
import fr.pcsoft.wdjava.ui.bitmap.NinePatchFactory;
import fr.pcsoft.wdjava.ui.bitmap.StateListFactory;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.Style;

/**
 * Bouton : son libellé, et pour chaque état (repos, survol, enfoncé) la police et la couleur du libellé et le
 * cadre (sa couleur de fond) ; un état qui n'en donne pas prend ceux du repos. Son image et son image de fond
 * (qui passe devant le cadre) ; un clic exécute clicSurBoutonGauche().
 */
public class WDBouton extends ChampBase
{
	/**
	 * Base style: appliquer reads its font, text colour and frame first, and the other two states
	 * fall back to it.
	 */
	private final CadreStyle styleRepos = new CadreStyle();
	private final CadreStyle styleSurvol = new StyleEtat(styleRepos);
	private final CadreStyle styleEnfonce = new StyleEtat(styleRepos);
	/**
	 * Read at click time, so activerEcouteurClic works whether or not the view exists yet; once
	 * set it is never cleared.
	 */
	private boolean ecouteClic;
	/**
	 * Empty means no image, and appliquer then skips loading.
	 */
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
		setStyleLibelle(styleRepos, couleur, police);
	}

	public void setStyleLibelleSurvol(int couleur, Font police, int option1, int option2)
	{
		setStyleLibelle(styleSurvol, couleur, police);
	}

	public void setStyleLibelleEnfonce(int couleur, Font police, int option1, int option2)
	{
		setStyleLibelle(styleEnfonce, couleur, police);
	}

	public void setCadreRepos(Cadre cadre)
	{
		styleRepos.setValue(Style.PROP_BORDER, cadre);
		majVue();
	}

	public void setCadreSurvol(Cadre cadre)
	{
		styleSurvol.setValue(Style.PROP_BORDER, cadre);
		majVue();
	}

	public void setCadreEnfonce(Cadre cadre)
	{
		styleEnfonce.setValue(Style.PROP_BORDER, cadre);
		majVue();
	}

	private void setStyleLibelle(Style style, int couleur, Font police)
	{
		style.setValue(Style.PROP_FONT, police);
		// A negative colour stores null, so the state keeps no colour of its own; for the rest
		// style this makes appliquer leave the button's text colour as it is.
		style.setValue(Style.PROP_TEXT_COLOR, couleur >= 0 ? ColorUtils.getColorValue(couleur) : null);
		majVue();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		Button bouton = new Button(contexte);
		// The listener is always installed; clicks that come before activerEcouteurClic are
		// dropped.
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
		// The base application runs first, then the button-specific text, font and colours
		// overwrite it.
		super.appliquer();
		Button bouton = (Button) vue;
		bouton.setText(libelle);
		((StaticFont) styleRepos.getInheritedValue(Style.PROP_FONT, true)).applyTo(bouton);
		ColorValue texte = (ColorValue) styleRepos.getInheritedValue(Style.PROP_TEXT_COLOR, true);
		if (texte != null)
		{
			// The colour array follows ETATS order: pressed, hovered, then the empty set. Android
			// takes the first matching state, so the empty catch-all must stay last.
			bouton.setTextColor(new ColorStateList(ETATS, new int[] {couleurTexte(styleEnfonce), couleurTexte(styleSurvol),
				texte.getColor()}));
		}
		Cadre repos = (Cadre) styleRepos.getInheritedValue(Style.PROP_BORDER, true);
		// A background image wins over frame colours; if it fails to load (null), the frame
		// colours are used instead.
		Drawable imageDeFond = imageFond.isEmpty() ? null : chargerImage(imageFond);
		if (imageDeFond != null)
		{
			bouton.setBackground(imageDeFond);
		}
		else if (repos != null && repos.getCouleurFond() >= 0)
		{
			// Reached only when the rest frame has a non-negative background colour; a negative
			// value means no colour, and the current background is kept.
			StateListDrawable fond = new StateListDrawable();
			fond.addState(ETATS[0], new ColorDrawable(couleurFond(styleEnfonce)));
			fond.addState(ETATS[1], new ColorDrawable(couleurFond(styleSurvol)));
			fond.addState(ETATS[2], new ColorDrawable(couleur(repos.getCouleurFond())));
			bouton.setBackground(fond);
		}
		// A null left drawable removes any previous image, so emptying the path clears the icon.
		bouton.setCompoundDrawablesWithIntrinsicBounds(image.isEmpty() ? null : chargerImage(image), null, null, null);
	}

	/**
	 * Image d'un bouton. « chemin?E<n>_<m>NP_<g>_<h>_<d>_<b> » décrit une bande de n états côte à côte (repos,
	 * enfoncé, grisé, focus...), chacun étiré en neuf parties (mode m ; en mode 3 marges gauche, haut, droite, bas).
	 * Une ressource déclarée sous ce nom est prise telle quelle. null si l'image ne se charge pas.
	 */
	public static Drawable chargerImage(String chemin)
	{
		// The full string, suffix included, is tried first, so a resource declared under that
		// exact name wins; without '?' there is nothing else to try.
		Drawable image = ImageLoader.drawableFromPath(chemin, null);
		int option = chemin.indexOf('?');
		if (image != null || option < 0)
		{
			return image;
		}
		// Only the part before '?' names the bitmap.
		Bitmap bitmap = ImageLoader.bitmapFromSource(chemin.substring(0, option), null, AppContext.getInstance().getResources());
		if (bitmap == null)
		{
			return null;
		}
		int etats = 1;
		DrawableFactory fabrique = null;
		// Example: "img.png?E3_3NP_4_5_6_7" splits into E3, 3NP, 4, 5, 6, 7. etats becomes 3, and
		// mode 3 with four following parts gives margins left 4, top 5, right 6, bottom 7; the
		// loop then meets 4 to 7 again, but they match neither test.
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
				// Mode 3 without four following parts, or any other mode, uses the factory built
				// from the mode alone.
				fabrique = mode == 3 && i + 4 < parties.length
					? new NinePatchFactory(new Rect(Integer.parseInt(parties[i + 1]), Integer.parseInt(parties[i + 2]), Integer.parseInt(parties[i + 3]), Integer.parseInt(parties[i + 4])))
					: new NinePatchFactory(mode);
			}
		}
		if (etats > 1)
		{
			// With several states, the nine-patch factory (or null when no NP part was given) is
			// wrapped, so the strip is cut into states first.
			fabrique = new StateListFactory(etats, fabrique);
		}
		// When no suffix part is recognised, the bitmap is shown unstretched.
		return fabrique != null ? fabrique.createDrawable(bitmap) : new BitmapDrawable(AppContext.getInstance().getResources(), bitmap);
	}

	/** Etats du bouton : enfoncé, survolé, les autres. */
	private static final int[][] ETATS = {{android.R.attr.state_pressed}, {android.R.attr.state_hovered}, {}};

	private static int couleurTexte(Style style)
	{
		return ((ColorValue) style.getInheritedValue(Style.PROP_TEXT_COLOR, true)).getColor();
	}

	private static int couleurFond(Style style)
	{
		return couleur(((Cadre) style.getInheritedValue(Style.PROP_BORDER, true)).getCouleurFond());
	}

	/** Style d'un état du bouton : ce qu'il ne donne pas vient du style de repos. */
	private static final class StyleEtat extends CadreStyle
	{
		private final Style parent;

		StyleEtat(Style parent)
		{
			this.parent = parent;
		}

		@Override
		public Style getParentStyle()
		{
			return parent;
		}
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
