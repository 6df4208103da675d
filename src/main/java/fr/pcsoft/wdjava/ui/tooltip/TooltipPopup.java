/*
 * Builds and places a text bubble inside a PopupWindow. The constructor sets outside-touch
 * closing, and setContent must then build the TextView before show is called, because show
 * measures that view. Colours set at any time before show are applied when show creates the
 * BubbleArrowDrawable. show measures the text against the root view width, keeps the bubble inside
 * that width and tells the drawable where the arrow tip falls within the bubble.
 */
package fr.pcsoft.wdjava.ui.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/**
 * Bulle d'aide : un texte dans une bulle à flèche ({@link BubbleArrowDrawable}) affichée dans une fenêtre
 * surgissante, la flèche pointant sur un rectangle de la fenêtre (au-dessous ou au-dessus de lui).
 */
public class TooltipPopup
{
	/**
	 * Arrow height in pixels, added as padding to both the top and the bottom of the text so that
	 * the arrow fits on either side.
	 */
	private static final int HAUTEUR_FLECHE = MathUtils.BUBBLE_CORNER_RADIUS + MathUtils.BUBBLE_ARROW_MARGIN;

	private final PopupWindow fenetre;
	private final TooltipOrientation orientation;
	private TextView texte;
	private int couleurFond = Color.GRAY;
	private int couleurBord = Color.DKGRAY;

	/**
	 * @param fermetureExterieure vrai si un toucher hors de la bulle la ferme.
	 */
	public TooltipPopup(Context contexte, TooltipOrientation orientation, boolean fermetureExterieure)
	{
		this.orientation = orientation;
		fenetre = new PopupWindow(contexte);
		fenetre.setOutsideTouchable(fermetureExterieure);
		if (fermetureExterieure)
		{
			fenetre.setTouchInterceptor(new OutsideTouchListener(this));
		}
	}

	public void setBackgroundColor(int couleur)
	{
		couleurFond = couleur;
	}

	public void setBorderColor(int couleur)
	{
		couleurBord = couleur;
	}

	/**
	 * Texte de la bulle, en blanc, à la taille donnée (sp) ; largeurMax en pixels, -1 : sans limite. Toucher la bulle
	 * appelle l'écouteur du contenu.
	 */
	public void setContent(Context contexte, final TooltipContent contenu, int tailleTexte, int largeurMax)
	{
		// Each call builds a new TextView that replaces the previous one, so the popup shows the
		// last content set.
		texte = new TextView(contexte);
		texte.setText(contenu.getTexte());
		texte.setTextColor(Color.WHITE);
		texte.setTextSize(TypedValue.COMPLEX_UNIT_SP, tailleTexte);
		if (largeurMax > 0)
		{
			texte.setMaxWidth(largeurMax);
		}
		int marge = MathUtils.BUBBLE_CORNER_RADIUS;
		texte.setPadding(marge, marge + HAUTEUR_FLECHE, marge, marge + HAUTEUR_FLECHE);
		if (contenu.getEcouteur() != null)
		{
			texte.setOnClickListener(v -> contenu.getEcouteur().onTooltipEvent(contenu));
		}
		fenetre.setContentView(texte);
	}

	/**
	 * Affiche la bulle contre le rectangle cible (coordonnées dans la fenêtre de la vue parent) : au-dessous si
	 * dessous, sinon au-dessus ; la flèche pointe à decalageFleche du bord gauche de la cible. ecart : distance
	 * entre la cible et la flèche (-1 : aucune).
	 */
	public void show(View parent, WDGraphicObjects.Rect cible, int decalageFleche, int ecart, boolean dessous)
	{
		int largeurParent = parent.getRootView().getWidth();
		// The width spec is AT_MOST the root width, kept at least 1 so that a root of width 0
		// still gives a valid spec, and the height is unbounded.
		texte.measure(View.MeasureSpec.makeMeasureSpec(Math.max(1, largeurParent), View.MeasureSpec.AT_MOST),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int largeur = texte.getMeasuredWidth();
		int hauteur = texte.getMeasuredHeight();
		int pointe = cible.left + decalageFleche;
		// Centres the bubble on the arrow tip, then clamps x into [0, root width - bubble width];
		// e.g. root 1000, width 300 and tip 950 give x = min(800, 700) = 700.
		int x = Math.max(0, Math.min(pointe - largeur / 2, largeurParent - largeur));
		// A negative ecart such as -1 counts as 0.
		int y = dessous ? cible.bottom + Math.max(0, ecart) : cible.top - hauteur - Math.max(0, ecart);
		if (orientation == TooltipOrientation.VERTICAL)
		{
			// VERTICAL overrides the above/below choice and centres the bubble vertically on the
			// target.
			y = cible.top + (cible.bottom - cible.top - hauteur) / 2;
		}
		// pointe - x gives the tip relative to the bubble's own left edge, 250 in the example
		// above.
		BubbleArrowDrawable bulle = new BubbleArrowDrawable(pointe - x, !dessous, largeur, hauteur);
		bulle.setFillColor(couleurFond);
		bulle.setStrokeColor(couleurBord);
		fenetre.setBackgroundDrawable(bulle);
		fenetre.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		fenetre.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		fenetre.showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
	}

	public boolean isShowing()
	{
		return fenetre.isShowing();
	}

	public void dismiss()
	{
		fenetre.dismiss();
	}
}
