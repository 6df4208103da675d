/*
 * Resolves a name written inside braces to a WLangage value by trying, in order, a column of a
 * declared data file, a project global variable and a field of the current window.
 */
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
	 * Elément désigné par son nom (voir get2), à lire et à écrire ; erreur s'il n'existe pas. Pour une rubrique
	 * "FICHIER.RUBRIQUE", la variable de la rubrique dans l'enregistrement en cours.
	 */
	public static WDObjet get(String nom, int options)
	{
		WDObjet element = get2(nom, options);
		if (element == null) {
			WDErreurManager.raiseError("L'élément " + nom + " est inconnu");
		}
		// A column is replaced by what its getValeur returns, the value held in the current
		// record; any other element is returned as it is.
		return element instanceof ColumnDefinition ? element.getValeur() : element;
	}

	/**
	 * Elément désigné par son nom, null s'il n'existe pas : rubrique "FICHIER.RUBRIQUE" d'un fichier déclaré (la
	 * rubrique elle-même, dont la valeur est celle de l'enregistrement en cours),
	 * variable globale du projet ou champ de la fenêtre en cours (options non utilisées).
	 */
	public static WDObjet get2(String nom, int options)
	{
		// The name is split at its first dot, and only when that dot is not the first character.
		// CLIENT.NOM looks up file CLIENT and column NOM, and A.B.C looks up column B.C of file A.
		// NOM and .NOM skip the file lookup.
		int point = nom.indexOf('.');
		PageInfo fichier = point > 0 ? WDHF_Contexte.getInstance().getFile(nom.substring(0, point)) : null;
		ColumnDefinition rubrique = fichier != null ? fichier.getItem(nom.substring(point + 1)) : null;
		if (rubrique != null) {
			return rubrique;
		}
		fr.pcsoft.wdjava.core.application.WDProjet projet = fr.pcsoft.wdjava.core.application.WDProjet.getInstance();
		WDObjet variable = projet != null ? projet.getVariableGlobale(nom) : null;
		if (variable != null) {
			return variable;
		}
		fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre fenetre = fr.pcsoft.wdjava.core.context.WDContexte.getMaFenetre();
		return fenetre != null ? fenetre.getChamp(nom) : null;
	}

	/** Membre de ce nom dans l'élément donné, null s'il n'existe pas. */
	public static WDObjet rechercherVariableDans(String nom, WDObjet dans, int options)
	{
		// A null container yields null instead of an error.
		return dans != null ? dans.getElement(nom) : null;
	}
}
