package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ à lignes qui défile : la ligne affichée en haut et la position des lignes.
 */
public interface DisplayList
{
	/** Fait défiler le champ pour afficher la ligne (à partir de 1) en haut. */
	void listeAffiche(int ligne);

	/** Position verticale (en pixels, depuis la première ligne) de la ligne (à partir de 1). */
	int getPosition(int ligne);

	/** Nombre de lignes que le champ montre à la fois (0 s'il n'est pas affiché). */
	int getNbLignesAffichees();
}
