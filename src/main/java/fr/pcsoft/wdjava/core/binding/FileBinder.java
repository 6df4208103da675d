package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.database.hf.PageInfo;

/**
 * Interface gérant l'assignation d'un fichier.
 * 
 */
public interface FileBinder {

	/**
	 * Permet d'assigner le fichier source à la destination.
	 * 
	 * @param pFichierSource Source de la liaison.
	 * @param pEstModePartage <code>true</code> si la liaison est réalisée en mode partagé,
	 * <code>false</code> sinon.
	 */
	void binderFichier(PageInfo pFichierSource, boolean pEstModePartage);
}
