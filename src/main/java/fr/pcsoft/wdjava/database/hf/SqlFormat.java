package fr.pcsoft.wdjava.database.hf;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Ecriture d'une valeur dans le code SQL d'une requête, selon sa rubrique : nombre tel quel, date-heure et
 * texte entre apostrophes (apostrophes et barres obliques inverses doublées), NULL pour une valeur absente.
 */
public class SqlFormat
{
	public String format(ColumnDefinition rubrique, Object valeur, int options)
	{
		if (valeur == null) {
			return "NULL";
		}
		if (valeur instanceof Number) {
			return valeur.toString();
		}
		String texte = valeur instanceof Timestamp ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(valeur) : valeur.toString();
		return "'" + echapper(texte) + "'";
	}

	/** Texte à écrire entre apostrophes dans le code SQL : apostrophes et barres obliques inverses doublées. */
	public static String echapper(String texte)
	{
		return texte.replace("\\", "\\\\").replace("'", "''");
	}
}
