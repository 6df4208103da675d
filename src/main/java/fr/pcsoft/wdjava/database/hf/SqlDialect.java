/*
 * Contract for one engine's SQL dialect. It builds the SQL that describes a PageInfo and its
 * ColumnDefinitions: table creation, column definitions, ALTER and constraint clauses, and
 * prefixed names. It also turns the engine's last error into an HF error code.
 */
package fr.pcsoft.wdjava.database.hf;

/**
 * Dialecte SQL d'un moteur qui porte les fichiers HF : génération du SQL de description et
 * traduction des erreurs du moteur en codes d'erreur HF.
 */
public interface SqlDialect
{
	String getDialectName();

	/** Liste des rubriques du fichier pour une clé. */
	default String buildKeyList(PageInfo page)
	{
		// Joins the keys of the page's column map with commas, so the order of the list is that
		// map's iteration order.
		return String.join(", ", page.getColumns().keySet());
	}

	String[] buildCreateTableSql(PageInfo page);

	String buildColumnDefinition(PageInfo page, ColumnDefinition champ);

	String buildAlterClause(String requete, String nomFichier, String nomChamp, String suffixe, int ordre);

	String buildConstraint(String requete, String nomFichier, String champSource, String champCible, long cardInit, long cardFin, String actionSuppression, boolean nonNul);

	String prefixName(String nom);

	long queryFirstLong(PageInfo page, ColumnDefinition champ);

	boolean isAutoIncrement(PageInfo page, ColumnDefinition champ);

	boolean supportsAutoIncrement();

	/** Code d'erreur HF de la dernière erreur du moteur. */
	int mapErrorCode();
}
