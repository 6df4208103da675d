/*
 * Collects child fields through ajouter, which also makes this panel their container, and builds
 * them into a vertical white LinearLayout when its view is created. onLayout sets the panel width
 * from the design rectangle, converted from dp to pixels and capped at the window width.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Volet coulissant d'une fenêtre : un conteneur de champs placé sur le bord gauche ou droit de la fenêtre, à la
 * largeur de conception (en dp, au plus celle de la fenêtre), ouvert par le code, le bouton Home ou un geste.
 */
public class SlidingMenuContainer extends ChampBase implements SlidingMenuPanel
{
	private final List<ChampBase> champs = new ArrayList<>();
	private int position = 0;
	private boolean ouvertureParGeste = true;

	public void ajouter(String nom, ChampBase champ)
	{
		champ.setConteneur(this);
		// creerVueAndroid reads this list only when it builds the view, so a field added
		// afterwards appears only after a rebuild.
		champs.add(champ);
	}

	/** Bord du volet : 0 à gauche, 1 à droite. */
	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setOuvertureParGeste(boolean geste)
	{
		ouvertureParGeste = geste;
	}

	@Override
	public int getPosition()
	{
		return position;
	}

	@Override
	public Object getUIComp()
	{
		return getVue();
	}

	@Override
	public boolean isDisplayedWithGesture()
	{
		return ouvertureParGeste;
	}

	@Override
	public void onLayout(int largeur, int hauteur)
	{
		View vue = getVue();
		// A 300 dp design width at density 2 gives 600 px, capped at 480 when the window is 480 px
		// wide.
		int largeurVolet = Math.min(largeur, Math.round(getRectangle().width() * vue.getResources().getDisplayMetrics().density));
		ViewGroup.LayoutParams parametres = vue.getLayoutParams();
		// The layout params are reset only on a change, which avoids a new layout request on every
		// pass.
		if (parametres.width != largeurVolet)
		{
			parametres.width = largeurVolet;
			vue.setLayoutParams(parametres);
		}
	}

	@Override
	public void release()
	{
		// Only the reference to the view is dropped.
		vue = null;
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		LinearLayout volet = new LinearLayout(contexte);
		volet.setOrientation(LinearLayout.VERTICAL);
		volet.setBackgroundColor(Color.WHITE);
		for (ChampBase champ : champs)
		{
			View v = champ.creerVue(contexte);
			// Child fields that produce no view are skipped.
			if (v != null)
			{
				volet.addView(v);
			}
		}
		return volet;
	}
}
