/*
 * Holds a main-menu option's settings until ajouterA turns them into an Android MenuItem under the
 * id it is given. executerSelection later runs selectionOptionMenu, but only after
 * activerEcouteurSelectionMenu has been called once.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Option du menu principal : son libellé, son image si elle est trouvée dans les ressources, sa place dans
 * l'action bar ; la choisir exécute selectionOptionMenu().
 */
public class WDOptionMenu extends ChampBase
{
	/**
	 * Empty means no icon, and ajouterA then skips the resource lookup.
	 */
	private String image = "";
	private boolean visible = true;
	private boolean dansActionBar;
	/**
	 * Set only by activerEcouteurSelectionMenu; while it is false, executerSelection does nothing.
	 */
	private boolean ecoute;

	public WDOptionMenu(boolean defaut, boolean option)
	{
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setAffichageDansActionBar(boolean dansActionBar)
	{
		this.dansActionBar = dansActionBar;
	}

	/** Code de sélection, redéfini par le code généré. */
	public void selectionOptionMenu()
	{
	}

	public void activerEcouteurSelectionMenu()
	{
		ecoute = true;
	}

	void ajouterA(Menu menu, int id)
	{
		// The id serves both as the item id and as its order in the menu.
		MenuItem item = menu.add(Menu.NONE, id, id, libelle);
		item.setVisible(visible);
		if (dansActionBar)
		{
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		// An empty name gives -1, and an id from findResourceId that is not positive also leaves
		// the item without an icon.
		int icone = image.isEmpty() ? -1 : ResourceManager.findResourceId(image);
		if (icone > 0)
		{
			item.setIcon(icone);
		}
	}

	void executerSelection()
	{
		if (ecoute)
		{
			executerCode(this::selectionOptionMenu);
		}
	}

	// Réglages gardés sans effet
	public void setConteneurMenu(WDMenuPrincipal menu)
	{
	}

	public void setEtat(int etat)
	{
	}

	public void setCochee(boolean cochee)
	{
	}

	public void setNumero(int numero)
	{
	}

	public void setIconePredefinie(int icone)
	{
	}
}
