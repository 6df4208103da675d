/*
 * Reads and sets the sizes of Android views and adjusts how a TextView looks. getWidth and
 * getHeight return the laid-out size once layout has produced one, and before that they fall back
 * to the size requested in the layout parameters, which setSize writes. The text helpers set
 * single-line display, colours that depend on the view's state, and an enabled or greyed look, and
 * prepareForPopup hides the soft keyboard.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Tailles des vues : celles du placement une fois faites, sinon celles demandées par les paramètres de placement.
 */
public final class ViewUtils
{
	private ViewUtils()
	{
	}

	public static int getWidth(View vue)
	{
		int largeur = vue.getWidth();
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		// Before layout, getWidth returns 0, so the requested width is used instead. That value
		// may be the negative MATCH_PARENT or WRAP_CONTENT constant rather than a number of
		// pixels, and when the view has no layout params the 0 is returned as it is.
		return largeur > 0 || params == null ? largeur : params.width;
	}

	public static int getHeight(View vue)
	{
		int hauteur = vue.getHeight();
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		// This uses the same fallback as getWidth, applied to the height.
		return hauteur > 0 || params == null ? hauteur : params.height;
	}

	/** Fixe la taille demandée de la vue. */
	public static void setSize(View vue, int largeur, int hauteur)
	{
		ViewGroup.LayoutParams params = vue.getLayoutParams();
		// A view that has not been added to a parent has no params, so plain
		// ViewGroup.LayoutParams are created. Once the view is added, the parent's own params
		// subclass is kept and only its width and height change.
		if (params == null)
		{
			vue.setLayoutParams(new ViewGroup.LayoutParams(largeur, hauteur));
		}
		else
		{
			params.width = largeur;
			params.height = hauteur;
			// Setting the params back on the view is what requests a new layout; changing the
			// fields alone would not.
			vue.setLayoutParams(params);
		}
	}

	/** Mode d'affichage d'un texte : 1 = une ligne, centrée verticalement, coupée par des points de suspension. */
	public static void setDisplayMode(TextView vue, int mode)
	{
		// Only mode 1 is handled, and any other value leaves the view's current settings
		// untouched, so this method never switches a view back to multiline.
		if (mode == 1)
		{
			vue.setSingleLine(true);
			vue.setEllipsize(TextUtils.TruncateAt.END);
			vue.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		}
	}

	/** Couleurs du texte : normale, sélectionnée (ou enfoncée) et inactive. */
	public static void setTextColors(TextView vue, int normale, int selectionnee, int inactive)
	{
		// ColorStateList uses the first state set the view matches, so the order matters. A
		// disabled view always shows the inactive colour, even when it is selected or pressed, and
		// the empty set at the end makes normale the default.
		vue.setTextColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {android.R.attr.state_selected},
			{android.R.attr.state_pressed}, {}}, new int[] {inactive, selectionnee, selectionnee, normale}));
	}

	public static void setTextColor(TextView vue, int couleur)
	{
		vue.setTextColor(couleur);
	}

	/** Aspect actif ou grisé d'un texte. */
	public static void setEnabledAppearance(TextView vue, boolean actif)
	{
		vue.setEnabled(actif);
		// Half opacity greys out the whole view, not just its text.
		vue.setAlpha(actif ? 1f : 0.5f);
	}

	/** Avant l'ouverture d'une liste déroulante : le clavier de saisie se ferme. */
	public static void prepareForPopup(View vue)
	{
		InputMethodManager clavier = (InputMethodManager) vue.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (clavier != null)
		{
			clavier.hideSoftInputFromWindow(vue.getWindowToken(), 0);
		}
	}
}
