/*
 * Walks a file's records in key order through WDHF_Manager's first and next reads, keeping a rank
 * and an out-of-file flag. moveTo must come first: before it, the cursor reports out of file with
 * rank -1.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * Parcours d'un fichier dans l'ordre de sa clé pour un champ qui en affiche les enregistrements : l'enregistrement
 * lu est celui en cours du fichier ; le parcours sait son rang et s'il est sorti du fichier.
 */
public class RecordCursor
{
	private boolean sorti = true;
	/**
	 * -1 before the first successful moveTo or when moveTo finds no record; otherwise it counts
	 * successful reads since the first.
	 */
	private int rang = -1;

	/** Se place sur le premier enregistrement (le dernier en décroissant) ; faux si le fichier est vide. */
	public boolean moveTo(PageInfo fichier, boolean croissant, boolean lire, long options)
	{
		// The file is read with no explicit column, so WDHF_Manager picks the order; a failed read
		// leaves the cursor out with rank -1.
		sorti = !WDHF_Manager.lirePremier(fichier, null, croissant);
		rang = sorti ? -1 : 0;
		return !sorti;
	}

	/** Avance de nb enregistrements ; faux si le parcours sort du fichier avant. */
	public boolean moveBy(PageInfo fichier, boolean croissant, boolean lire, long nb, long options)
	{
		// Stops at the first failed read, leaving the rank on the last record reached. For
		// example, from rank 0 with two records left, moveBy(5) reaches rank 2, then returns
		// false; nb of 0 or less reads nothing.
		for (long i = 0; i < nb && !sorti; i++)
		{
			sorti = !WDHF_Manager.lireSuivant(fichier, null, croissant);
			if (!sorti)
			{
				rang++;
			}
		}
		return !sorti;
	}

	public boolean isOut()
	{
		return sorti;
	}

	/** Rang (à partir de 0) de l'enregistrement en cours dans le parcours, -1 hors du fichier au départ. */
	public int getRang()
	{
		return rang;
	}
}
