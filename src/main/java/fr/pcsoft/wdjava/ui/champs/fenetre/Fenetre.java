package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Type des fenêtres, pour Element.getObjOrParentOfType(Fenetre.class).
 */
public interface Fenetre
{
	/** Le champ qui prend le focus après celui qui l'a, dans l'ordre de navigation, ou null. */
	ChampBase getChampNavigableSuivant();

	/** Le champ qui prend le focus avant celui qui l'a, dans l'ordre de navigation, ou null. */
	ChampBase getChampNavigablePrecedent();
}
