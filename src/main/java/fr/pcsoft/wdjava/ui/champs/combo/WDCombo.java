/*
 * Implements a drop-down list field: a vertical layout with an optional label above a ComboSpinner
 * that fills the remaining height. Items are {label, value} arrays held in itemSource; the inner
 * adapter shows their labels with colours from colorTable and the label style font. Any change to
 * the items must go through notifyDataSetChanged, which runs on the UI thread. The spinner's
 * selection listener keeps selectedIndex up to date, and appliquer() pushes it back to the
 * spinner. Opening and closing requests are also posted to the UI thread and do nothing before the
 * view exists.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.ChampAdapter;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.StyleProperty;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Combo : une liste déroulante, avec son bouton de déroulement au bout de la zone. Le libellé est au-dessus de la
 * zone ; les éléments (libellé, valeur) sont gardés dans le champ et lus par l'adaptateur de la liste.
 */
public class WDCombo extends ChampBase implements ComboOwner
{
	/** Largeur (en pixels) du bouton de déroulement. */
	public static final int DROPDOWN_BUTTON_WIDTH = Math.round(24 * Resources.getSystem().getDisplayMetrics().density);
	/** Taille (en pixels) de la flèche du bouton. */
	static final int arrowIconSize = MathUtils.toPixels(10, TypedValue.COMPLEX_UNIT_DIP);
	/**
	 * Fixed row height of 48 dp for each item.
	 */
	private static final int HAUTEUR_ELEMENT = MathUtils.toPixels(48, TypedValue.COMPLEX_UNIT_DIP);

	/** Eléments de la combo : libellé et valeur. */
	final List<String[]> itemSource = new ArrayList<>();
	/** Couleurs des éléments : 0 texte, 1 texte sélectionné, 2 fond (null : par défaut). */
	final List<ColorValue> colorTable = Arrays.asList(new ColorValue[3]);
	/** Indice (à partir de 0) de l'élément sélectionné, -1 si aucun. */
	int selectedIndex = -1;
	Cadre outerFrame;
	Cadre innerFrame;
	/**
	 * Always present, unlike the outer and inner frames, which stay null until they are set.
	 */
	Cadre arrowButtonFrame = new Cadre(-1);
	Paint arrowPaint;
	/**
	 * Defaults to dark grey.
	 */
	int arrowColor = Color.DKGRAY;
	private ComboSpinner spinner;
	private TextView libelleVue;
	private StyleProperty proprieteStyle;
	private final Adaptateur adaptateur = new Adaptateur();

	@Override
	public Object creerItem(String label, String value)
	{
		// The stored array itself is returned, so the caller holds the same object that sits in
		// itemSource.
		String[] element = {label, value};
		itemSource.add(element);
		notifyDataSetChanged();
		return element;
	}

	/** Ouvre la liste déroulante. */
	@Override
	public void deroule()
	{
		if (spinner != null)
		{
			// performClick is what opens the popup, and it must run on the UI thread.
			ThreadUtils.runOnUIThread(spinner::performClick);
		}
	}

	/** Ferme la liste déroulante (l'élément sélectionné reste). */
	@Override
	public void enroule()
	{
		if (spinner != null)
		{
			ThreadUtils.runOnUIThread(() ->
			{
				if (spinner.isPopupShowing())
				{
					// Closing goes through a click on the current position so the popup is
					// dismissed without changing the selection.
					spinner.onClick(spinner.getSelectedItemPosition());
				}
			});
		}
	}

	/** La propriété de style de la combo (cadres et couleurs). */
	public StyleProperty getProprieteStyle()
	{
		if (proprieteStyle == null)
		{
			// Created on first request and then reused.
			proprieteStyle = new ComboStyleBinding(this, this);
		}
		return proprieteStyle;
	}

	public void notifyDataSetChanged()
	{
		ThreadUtils.runOnUIThread(adaptateur::notifyDataSetChanged);
	}

	public TextView getCompLibelle()
	{
		return libelleVue;
	}

	@Override
	public View getCompPrincipal()
	{
		return spinner;
	}

	public void setCadreExterieur(Cadre cadre)
	{
		setCadreExterieur(cadre, 0, 0, 0, 0);
	}

	@Override
	public void setCadreExterieur(Cadre cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
		outerFrame = cadre;
		super.setCadreExterieur(cadre, margeGauche, margeHaut, margeDroite, margeBas);
	}

	@Override
	public void setCadreInterne(Cadre cadre)
	{
		innerFrame = cadre;
		// The inner frame is only stored here; majVue refreshes the view so it shows up.
		majVue();
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		LinearLayout conteneur = new LinearLayout(contexte);
		conteneur.setOrientation(LinearLayout.VERTICAL);
		libelleVue = new TextView(contexte);
		conteneur.addView(libelleVue);
		spinner = new ComboSpinner(this, contexte);
		// The default spinner background is removed; the frames and arrow fields above hold what
		// is drawn instead.
		spinner.setBackground(null);
		spinner.setListener(new DefaultComboSpinnerListener(this));
		spinner.setAdapter(adaptateur);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View vue, int position, long id)
			{
				selectedIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				selectedIndex = -1;
			}
		});
		// Height 0 with weight 1 gives the spinner all the height the label leaves.
		conteneur.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return conteneur;
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		libelleVue.setText(libelle);
		// An empty label is removed from the layout (GONE), so the spinner takes the full height.
		libelleVue.setVisibility(libelle.isEmpty() ? View.GONE : View.VISIBLE);
		// The saved index is applied only when it still points at an existing item; -1 or an index
		// past a shrunk list leaves the spinner as it is.
		if (selectedIndex >= 0 && selectedIndex < itemSource.size())
		{
			spinner.setSelection(selectedIndex);
		}
		spinner.invalidate();
	}

	private static int couleur(ColorValue valeur, int defaut)
	{
		return valeur != null ? valeur.getColor() : defaut;
	}

	/** Les éléments de la combo, dans la zone et dans la liste déroulée. */
	private final class Adaptateur extends ChampAdapter
	{
		Adaptateur()
		{
			super(WDCombo.this);
		}

		@Override
		public int getCount()
		{
			return itemSource.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Column 0 is the label; the value in column 1 is never shown.
			return itemSource.get(position)[0];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled row when it is already a ComboItemView, so rows are not
			// recreated on scroll.
			ComboItemView element = convertView instanceof ComboItemView ? (ComboItemView) convertView
				: new ComboItemView(WDCombo.this, parent.getContext());
			Object police = styleLibelle.getInheritedValue(Style.PROP_FONT, true);
			int texte = couleur(colorTable.get(0), Color.BLACK);
			// Selected text falls back to the normal text colour, and the background to 0
			// (transparent).
			element.bind(itemSource.get(position)[0], texte, couleur(colorTable.get(1), texte), couleur(colorTable.get(2), 0),
				police instanceof StaticFont ? (StaticFont) police : StaticFont.getDefault(), HAUTEUR_ELEMENT);
			return element;
		}
	}
}
