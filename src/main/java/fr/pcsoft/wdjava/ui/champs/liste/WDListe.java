/*
 * Keeps its rows either in the in-memory lignes list or in a LazyPagedList bound to a file. Every
 * count and item access goes through getModelItemCount and getItemAt, which choose the source by
 * whether dataSource is null. The adapter's observer rebuilds every row view in listContainer
 * through remplir, one fixed-height ListeCell per row, and a click on a row calls selectionner.
 * Selection is a set of zero-based indices in Selection, pushed to the views by majSelection on
 * the UI thread. Row positions and hit tests are derived from HAUTEUR_LIGNE.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.ui.ComponentBase;
import fr.pcsoft.wdjava.ui.champs.ChampAdapter;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.DisplayList;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.champs.ListItemView;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.lazylist.BaseListControl;
import fr.pcsoft.wdjava.ui.lazylist.LazyPagedList;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.MathUtils;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Liste : une ligne de texte par élément, dans un défilement vertical ; un toucher sélectionne la ligne, dessinée
 * avec le fond de sélection. Les lignes sont gardées dans le champ, ou lues page par page dans un fichier
 * ({@link #dataSource}).
 */
public class WDListe extends ChampBase implements ListeInfoProvider, ListField, DisplayList, ComponentBase
{
	/** Mode de sélection : une ligne (par défaut), plusieurs lignes. */
	public static final int SELECTION_UNIQUE = 99;
	public static final int SELECTION_MULTIPLE = 4;
	/**
	 * A fixed row height of 40 dp, in pixels; scroll positions and hit tests multiply or divide by
	 * it.
	 */
	private static final int HAUTEUR_LIGNE = MathUtils.toPixels(40, TypedValue.COMPLEX_UNIT_DIP);

	/** Source des lignes lues au fil de l'affichage ; null pour une liste mémoire. */
	BaseListControl dataSource;
	final Selection selectionModel = new Selection();
	Drawable selectionDrawable = new ColorDrawable(0xFFE2DED3);
	LinearLayout listContainer;
	final ChampAdapter adapter = new Adaptateur();
	/**
	 * Rows of the memory list; cleared when a file is bound.
	 */
	private final List<String> lignes = new ArrayList<>();
	/**
	 * Set by setEtatInitial; 4 disables the view in appliquer.
	 */
	private int etat;

	/** Ajoute une ligne et renvoie son numéro (à partir de 1). */
	public int ajouterLigne(String texte)
	{
		// While a file is bound, the row is stored but not shown, since counts and items then come
		// from dataSource.
		lignes.add(texte);
		// The rebuild is posted to the UI thread, so the number can be returned before the row
		// appears: a third row added returns 3.
		ThreadUtils.runOnUIThread(adapter::notifyDataSetChanged);
		return lignes.size();
	}

	/** Lie la liste au fichier : une ligne par enregistrement (la rubrique), lues page par page dans l'ordre de la clé. */
	public void lierFichier(PageInfo fichier, String rubrique)
	{
		if (dataSource != null)
		{
			// The previous source is released before it is replaced, so only one file binding
			// stays live.
			dataSource.release();
		}
		lignes.clear();
		LazyPagedList source = new LazyPagedList(this);
		source.bind(fichier, rubrique);
		// Assigned before clearRows and refresh, so any callback they make to this list already
		// sees the new source.
		dataSource = source;
		source.clearRows();
		source.refresh();
	}

	/** Sélectionne la ligne (à partir de 0) : seule en sélection unique, en plus des autres (ou retirée) sinon. */
	public void selectionner(int indice)
	{
		// In multiple mode, selecting a row that is already selected removes it: with {2}
		// selected, selectionner(2) leaves {}.
		if (selectionModel.mode == SELECTION_MULTIPLE && selectionModel.lignes.remove(indice))
		{
			majSelection();
			return;
		}
		if (selectionModel.mode != SELECTION_MULTIPLE)
		{
			// In single mode the set is cleared first, so at most one index remains: {2} followed
			// by selectionner(5) gives {5}.
			selectionModel.lignes.clear();
		}
		// Adding an index that is already there changes nothing, as the selection is a set.
		selectionModel.lignes.add(indice);
		majSelection();
	}

	private void majSelection()
	{
		// Before the view exists there is nothing to update; remplir sets the flags when it builds
		// the rows.
		if (listContainer != null)
		{
			ThreadUtils.runOnUIThread(() ->
			{
				for (int i = 0; i < listContainer.getChildCount(); i++)
				{
					// Child i is row i, because remplir adds one view per adapter position, in
					// order.
					listContainer.getChildAt(i).setSelected(selectionModel.isSelected(i));
				}
			});
		}
	}

	public void setModeSelection(int mode)
	{
		selectionModel.mode = mode;
	}

	/** Couleurs WLangage de la ligne sélectionnée : seul le fond est rendu. */
	public void setStyleSelection(int couleurTexte, int couleurFond, Font police)
	{
		// Only the background is kept, converted from WLangage by couleur; the text colour and
		// font are not read.
		selectionDrawable = new ColorDrawable(couleur(couleurFond));
	}

	@Override
	public void setEtatInitial(int etat)
	{
		this.etat = etat;
		majVue();
	}

	int _getHauteurLigne()
	{
		return HAUTEUR_LIGNE;
	}

	/** Etat du champ : 4 = grisé. */
	int _getEtat()
	{
		return etat;
	}

	/** Indice d'affichage d'une ligne : les lignes s'affichent dans leur ordre. */
	int convertirIndiceModeleVersVue(int indice)
	{
		return indice;
	}

	/** La ligne (à partir de 1) à la position verticale pos de la vue (col : horizontale), -1 hors des lignes ; sous la dernière ligne : -1 si tronquer, sinon la dernière. */
	@Override
	public int getInfoXY(int pos, int col, boolean truncate)
	{
		View vue = getCompPrincipal();
		// Negative positions and columns outside the view width give -1.
		if (vue == null || col < 0 || col >= vue.getWidth() || pos < 0)
		{
			return -1;
		}
		// With 100 px rows, scrollY 250 and pos 120, the row index is (120+250)/100 = 3, returned
		// as 4 when there are more than 3 rows.
		int ligne = (pos + vue.getScrollY()) / _getHauteurLigne();
		int nb = getModelItemCount();
		// Below the last row, the result is -1 when truncate is set or the list is empty;
		// otherwise it is the count, so 5 rows give 5.
		return ligne < nb ? ligne + 1 : truncate || nb == 0 ? -1 : nb;
	}

	// Lignes vues par leur source (ListField)
	@Override
	public int getModelItemCount()
	{
		// The single choice between file rows and memory rows; getItemCount, getRowCount and the
		// adapter all go through it.
		return dataSource != null ? dataSource.getNbLignes() : lignes.size();
	}

	@Override
	public int getItemCount()
	{
		return getModelItemCount();
	}

	@Override
	public int getRowCount()
	{
		return getModelItemCount();
	}

	@Override
	public Object getItemAt(int indice)
	{
		// indice is zero-based.
		return dataSource != null ? dataSource.getLigne(indice) : lignes.get(indice);
	}

	@Override
	public void invalidateDrawCache()
	{
		if (listContainer != null)
		{
			// postInvalidate may be called from any thread.
			listContainer.postInvalidate();
		}
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Posted to the UI thread, where the observer rebuilds the rows.
		ThreadUtils.runOnUIThread(adapter::notifyDataSetChanged);
	}

	@Override
	public void onValueChanged()
	{
		// A value change only refreshes the selected flags of the existing rows.
		majSelection();
	}

	// Défilement (DisplayList)
	@Override
	public void listeAffiche(int ligne)
	{
		final View defilement = getCompPrincipal();
		if (defilement != null)
		{
			// The scroll runs on the UI thread, where getPosition is evaluated.
			ThreadUtils.runOnUIThread(() -> defilement.scrollTo(0, getPosition(ligne)));
		}
	}

	@Override
	public int getPosition(int ligne)
	{
		// Rows are numbered from 1: both row 1 and row 0 scroll to 0, and row 3 scrolls to two row
		// heights.
		return Math.max(0, ligne - 1) * _getHauteurLigne();
	}

	@Override
	public int getNbLignesAffichees()
	{
		// A partly visible row is not counted: 100 px with 40 px rows gives 2.
		return vue != null ? vue.getHeight() / _getHauteurLigne() : 0;
	}

	@Override
	protected View creerVueAndroid(Context contexte)
	{
		ListeScrollView defilement = new ListeScrollView(this, contexte);
		// The container must exist before remplir, which returns early while listContainer is
		// null.
		listContainer = new LinearLayout(contexte);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		// La largeur des lignes est celle du conteneur : mesurées à nouveau quand elle change
		listContainer.addOnLayoutChangeListener((v, g, h, d, b, ancienG, ancienH, ancienD, ancienB) ->
		{
			// Only a change of width triggers a rebuild. It is posted so that it runs after the
			// current layout pass instead of inside it.
			if (d - g != ancienD - ancienG)
			{
				listContainer.post(this::remplir);
			}
		});
		defilement.addView(listContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		// Builds the first row views now that the container exists.
		remplir();
		return defilement;
	}

	/** Une vue de ligne par ligne de l'adaptateur. */
	private void remplir()
	{
		if (listContainer == null)
		{
			return;
		}
		// Every view is rebuilt from scratch, with no recycling, since convertView is passed as
		// null.
		listContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Copied into a final local so each click handler keeps its own row index.
			final int indice = i;
			View ligne = adapter.getView(i, null, listContainer);
			ligne.setSelected(selectionModel.isSelected(i));
			ligne.setOnClickListener(v -> selectionner(indice));
			listContainer.addView(ligne);
		}
	}

	@Override
	protected void appliquer()
	{
		super.appliquer();
		// State 4 disables the scroll view; any other state enables it.
		vue.setEnabled(etat != 4);
	}

	/** Lignes sélectionnées et mode de sélection. */
	static final class Selection
	{
		/**
		 * Single selection by default.
		 */
		int mode = SELECTION_UNIQUE;
		/**
		 * Zero-based row indices; selecting a row twice stores it once.
		 */
		final Set<Integer> lignes = new HashSet<>();

		int getSelectionMode()
		{
			return mode;
		}

		boolean isSelected(int indice)
		{
			return lignes.contains(indice);
		}
	}

	private final class Adaptateur extends ChampAdapter
	{
		Adaptateur()
		{
			super(WDListe.this);
			registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					remplir();
				}
			});
		}

		@Override
		public int getCount()
		{
			return getModelItemCount();
		}

		@Override
		public Object getItem(int position)
		{
			return getItemAt(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A ListeCell passed in would be reused, but remplir always passes null, so a new cell
			// is made each time.
			ListItemView ligne = convertView instanceof ListeCell ? (ListeCell) convertView
				: new ListeCell(WDListe.this, parent.getContext());
			// The label font is inherited from the style; a value that is not a StaticFont falls
			// back to the default font.
			Object police = styleLibelle.getInheritedValue(Style.PROP_FONT, true);
			// The text comes from String.valueOf, so a null item shows as "null"; the row is black
			// text one row height tall.
			ligne.bind(String.valueOf(getItemAt(position)), Color.BLACK, 0, 0, police instanceof StaticFont ? (StaticFont) police
				: StaticFont.getDefault(), _getHauteurLigne());
			ligne.setPosition(position);
			return ligne.asView();
		}
	}
}
