/*
 * Adds an optional SQL tree to the query description; the root of the tree holds the SQL text and
 * its clauses, each placed by position. genererCodeSQL delegates to the root, which puts the
 * parameter values into the text as formatted by SqlFormat. With no root it returns null, and
 * callers use the original SQL instead. Clauses are kept in the order they were added and are
 * found by type.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.SqlFormat;

/**
 * Description d'une requête de l'éditeur de requêtes (WDR) et son arbre SQL (ses clauses), quand il est
 * donné. Sans arbre, la requête s'exécute sur son code SQL d'origine.
 */
public class WDDescRequeteWDR extends DescRequete
{
	private Requete racine;

	public WDDescRequeteWDR(String nom, String codeSQL)
	{
		super(nom, codeSQL);
	}

	public Requete getRacineArbreSQL()
	{
		return racine;
	}

	public void setRacineArbreSQL(Requete racine)
	{
		this.racine = racine;
	}

	/** Code SQL généré depuis l'arbre avec les valeurs des paramètres ; null sans arbre (code d'origine). */
	public String genererCodeSQL(SqlFormat format, Map<String, WDObjet> parametres)
	{
		return racine != null ? racine.genererCodeSQL(format, parametres) : null;
	}

	/** Clause de l'arbre SQL : sa place dans le code SQL d'origine. */
	public static class Clause
	{
		private final int debut;
		private final int fin;

		public Clause(int debut, int fin)
		{
			this.debut = debut;
			this.fin = fin;
		}

		public int getPositionDebut()
		{
			return debut;
		}

		public int getPositionFin()
		{
			return fin;
		}
	}

	/** Clause ORDER BY : ses éléments de tri ; le premier est une rubrique (ou son alias). */
	public static class OrderBy extends Clause
	{
		private final List<String> elements;

		public OrderBy(int debut, int fin, List<String> elements)
		{
			super(debut, fin);
			this.elements = elements;
		}

		public String getNomOuAliasPremierFichier()
		{
			// Empty string when the ORDER BY has no elements.
			return elements.isEmpty() ? "" : elements.get(0);
		}

		public int getNbElement()
		{
			return elements.size();
		}
	}

	/** Racine de l'arbre : le code SQL de la requête et ses clauses. */
	public static class Requete
	{
		private final String codeSQL;
		private final List<Clause> clauses = new ArrayList<>();

		public Requete(String codeSQL)
		{
			this.codeSQL = codeSQL;
		}

		public void addClause(Clause clause)
		{
			clauses.add(clause);
		}

		public <T extends Clause> T getClause(Class<T> type)
		{
			for (Clause c : clauses) {
				if (type.isInstance(c)) {
					// Returns the first clause of the requested type, subclasses included: asking
					// for Clause returns the first clause of any kind, asking for OrderBy returns
					// only an OrderBy.
					return type.cast(c);
				}
			}
			return null;
		}

		/** Le code SQL, les paramètres {Nom} remplacés par leur valeur écrite en SQL (ceux sans valeur restent). */
		String genererCodeSQL(SqlFormat format, Map<String, WDObjet> parametres)
		{
			String sql = codeSQL;
			if (parametres != null) {
				for (Map.Entry<String, WDObjet> p : parametres.entrySet()) {
					// A parameter mapped to null is skipped, so its {Name} stays in the SQL.
					if (p.getValue() != null) {
						// A numeric value is passed as a Double and written bare, so 3 becomes
						// 3.0; any other value becomes quoted text, so it's gives 'it''s'.
						Object v = p.getValue().isNumerique() ? (Object) p.getValue().getDouble() : p.getValue().getString();
						// Replaces every occurrence of {Name}, matched exactly, case included; the
						// column argument of format is null.
						sql = sql.replace("{" + p.getKey() + "}", format.format(null, v, 0));
					}
				}
			}
			return sql;
		}
	}
}
