package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.ColumnDefinition;
import fr.pcsoft.wdjava.database.hf.PageInfo;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

/**
 * Indirection { } : l'élément désigné par son nom.
 */
public class WDIndirection
{
	/**
	 * Rubrique "FICHIER.RUBRIQUE" d'un fichier déclaré : la variable de la rubrique dans l'enregistrement
	 * en cours, à lire et à écrire. Seules les rubriques de fichier sont cherchées (options non utilisées).
	 */
	public static WDObjet get(String nom, int options)
	{
		int point = nom.indexOf('.');
		PageInfo fichier = point > 0 ? WDHF_Contexte.getInstance().getFile(nom.substring(0, point)) : null;
		ColumnDefinition rubrique = fichier != null ? fichier.getItem(nom.substring(point + 1)) : null;
		if (rubrique == null) {
			WDErreurManager.raiseError("L'élément " + nom + " est inconnu");
		}
		return rubrique.getValeur();
	}
}
