/*
 * A window's main menu, kept as an ordered list of options. remplir adds them to the activity's
 * options menu with item ids 1..n, and selectionner maps a chosen item's id back to its option and
 * runs it.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Menu principal d'une fenêtre, rendu par le menu d'options de son activité.
 */
public class WDMenuPrincipal extends ChampBase
{
	/**
	 * The list order is both the display order and the id scheme, so reordering options changes
	 * which id maps to which option.
	 */
	private final List<WDOptionMenu> options = new ArrayList<>();

	public void ajouterMenu(WDOptionMenu option)
	{
		options.add(option);
	}

	/** Ajoute les options au menu de l'activité ; l'identifiant d'un élément est le rang de l'option + 1. */
	public void remplir(Menu menu)
	{
		for (int i = 0; i < options.size(); i++)
		{
			// Ids start at 1 because 0 is Menu.NONE. The option at index 0 gets id 1.
			options.get(i).ajouterA(menu, i + 1);
		}
	}

	/** Exécute l'option choisie ; faux si l'élément n'est pas une option de ce menu. */
	public boolean selectionner(MenuItem item)
	{
		// Item id 3 gives rank 2, the third option. Ids outside 1..size, such as items added by
		// others, return false so the activity can handle them.
		int rang = item.getItemId() - 1;
		if (rang < 0 || rang >= options.size())
		{
			return false;
		}
		options.get(rang).executerSelection();
		return true;
	}

	public void setStyleOptionRepos(int couleurTexte, int couleurFond, Font police)
	{
	}

	public void setStyleOptionSurvol(int couleurTexte, int couleurFond, Font police)
	{
	}
}
