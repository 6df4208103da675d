/*
 * Describes one HF column (name, JDBC type, size, default, auto-increment, key role) and holds its
 * value in the current record as a typed WLangage variable. lire fills that variable from a JDBC
 * row, and versJdbc/convert turn a WLangage value back into a JDBC parameter. The variable's kind
 * (date-time, integer or string) depends only on the JDBC type fixed at construction; a project HF
 * type set later changes getType but not the variable. Owner file and index are set by
 * PageInfo.addItem, and primary key and key type are set by the file code in this package.
 */
package fr.pcsoft.wdjava.database.hf;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.Rubrique;

/**
 * Rubrique d'un fichier HF (une colonne de la table) et sa valeur dans l'enregistrement en cours.
 * La valeur est une variable du type de la rubrique (date-heure, entier ou chaîne) : l'écrire modifie
 * l'enregistrement en cours, enregistré par hModifie.
 */
public class ColumnDefinition extends WDObjet implements Column, Rubrique
{

	private String nom;
	/**
	 * Final because it picks the variable kind in nouvelleValeur and the conversions in lire and
	 * versJdbc.
	 */
	private final int typeSql;
	private int taille;
	private final String valeurDefaut;
	private final boolean autoIncrement;
	private boolean clePrimaire;
	/**
	 * Key type as set by setKeyType; any non-zero value makes the column indexed.
	 */
	private int typeCle;
	/**
	 * Replaced by a fresh variable on every lire, so it is never shared between two records read
	 * in turn.
	 */
	private WDObjet valeur;

	public ColumnDefinition(String nom, int typeSql, int taille, String valeurDefaut, boolean autoIncrement)
	{
		this.nom = nom;
		this.typeSql = typeSql;
		this.taille = taille;
		this.valeurDefaut = valeurDefaut;
		this.autoIncrement = autoIncrement;
		// typeSql is already assigned at this point, so the variable gets the right kind; typeHF
		// is still -1 from its initializer.
		valeur = nouvelleValeur();
	}

	/** Variable vide du type de la rubrique. */
	private WDObjet nouvelleValeur()
	{
		// DATE, TIME and TIMESTAMP give a date-time; BIT, BOOLEAN and integer types up to BIGINT
		// give an integer; every other type, decimals included, gives a Unicode string.
		return isDate() ? new WDDateHeure() : isEntier() ? new WDEntier4() : new WDChaineU();
	}

	/** Rubrique décrite dans le projet (description chargée par ConnectionXmlHandler) : texte jusqu'à setType. */
	public ColumnDefinition(String nom)
	{
		// VARCHAR with size 0, no default and no auto-increment, so the value is a string variable
		// and getType gives 2 until setType is called.
		this(nom, Types.VARCHAR, 0, null, false);
	}

	public WDObjet getValeur()
	{
		return valeur;
	}

	public String getColumnName()
	{
		return nom;
	}

	/** Nom de la rubrique dans le SQL (les noms des fichiers déclarés s'écrivent tels quels). */
	public String getName(boolean sql, SqlDialect dialecte)
	{
		return nom;
	}

	/** Type HF : 2 (texte) pour les colonnes de caractères, 0 pour les autres. */
	public int getType()
	{
		// A project HF type set through setType or the (nom, type) constructor takes precedence.
		// For example, an INTEGER column gives 0, and after setType(5) it gives 5.
		if (typeHF >= 0) {
			return typeHF;
		}
		switch (typeSql) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
			return 2;
		default:
			return 0;
		}
	}

	public int getSize()
	{
		return taille;
	}

	public String getDefaultValue()
	{
		return valeurDefaut;
	}

	public boolean isAutoIncrement()
	{
		return autoIncrement;
	}

	/** Identifiant automatique : clé primaire auto-incrémentée. */
	public boolean isIdentifier()
	{
		// Both conditions are needed: an auto-increment column that is not the primary key is not
		// an identifier.
		return clePrimaire && autoIncrement;
	}

	public boolean isPrimaryKey()
	{
		return clePrimaire;
	}

	void setPrimaryKey()
	{
		clePrimaire = true;
	}

	/** Les fichiers déclarés n'ont pas de clé composée. */
	public boolean isCompositeKey()
	{
		return false;
	}

	public Map<String, ColumnDefinition> getComponents()
	{
		return Collections.emptyMap();
	}

	/** 0 : pas de clé, 1 : clé unique, 2 : clé avec doublons. */
	public int getKeyType()
	{
		return typeCle;
	}

	void setKeyType(int typeCle)
	{
		this.typeCle = typeCle;
	}

	public boolean isIndexed()
	{
		// The primary key counts as indexed even when its key type is 0, so getPriority ranks it
		// at least 1 before the primary-key check.
		return typeCle != 0 || clePrimaire;
	}

	public boolean isDate()
	{
		return typeSql == Types.TIMESTAMP || typeSql == Types.DATE || typeSql == Types.TIME;
	}

	private boolean isEntier()
	{
		switch (typeSql) {
		case Types.BIT:
		case Types.BOOLEAN:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Charge la valeur de la ligne lue (NULL : date vide, 0 ou chaîne vide) dans une nouvelle variable : une valeur
	 * prise avant la lecture reste celle de l'enregistrement d'alors.
	 */
	void lire(ResultSet rs) throws SQLException
	{
		// A new variable is created before reading, so a reference taken from getValeur earlier
		// keeps the old record's value.
		valeur = nouvelleValeur();
		if (isDate()) {
			// Read by column name, so the result set's labels must match nom as written; SQL NULL
			// becomes an empty date-time string.
			Timestamp t = rs.getTimestamp(nom);
			valeur.setValeur(t == null ? "" : new WDDateHeure(t).getString());
		}
		else if (isEntier()) {
			// Under JDBC, getLong yields 0 for SQL NULL, so a NULL integer reads as 0.
			valeur.setValeur(rs.getLong(nom));
		}
		else {
			String s = rs.getString(nom);
			valeur.setValeur(s == null ? "" : s);
		}
	}

	/** Valeur JDBC d'une valeur WLangage pour cette rubrique (une date vide ou toute à zéro donne NULL). */
	Object versJdbc(WDObjet v) throws SQLException
	{
		if (isDate()) {
			try {
				// The WLangage string is parsed back into a date; a null from toDate becomes SQL
				// NULL instead of a Timestamp.
				Date date = new WDDateHeure(v.getString()).toDate();
				return date == null ? null : new Timestamp(date.getTime());
			}
			catch (ParseException e) {
				// A parse failure is reported with the column name and the raw value; convert
				// turns this into a null result.
				throw new SQLException("Date-heure invalide pour la rubrique " + nom + " : " + v.getString());
			}
		}
		// Integers are sent as a boxed long; every non-date, non-integer column is sent as its
		// string form.
		return isEntier() ? (Object) v.getLong() : v.getString();
	}

	/**
	 * Set by PageInfo.addItem to the number of columns already in the file, so indices follow
	 * declaration order.
	 */
	private int indice;

	/** Position de la rubrique dans son fichier (à partir de 0). */
	public int getIndex()
	{
		return indice;
	}

	public void setIndex(int indice)
	{
		this.indice = indice;
	}

	/** Rubrique non lue du moteur (aucune ici). */
	public boolean isIgnored()
	{
		return false;
	}

	/** Nom de la rubrique dans le SQL (voir getName). */
	public String getSqlName(boolean sql, Object dialecte)
	{
		// The dialect is not used; getName returns the name whatever its arguments.
		return getName(sql, null);
	}

	// Description de la rubrique dans le projet
	private int typeHF = -1;
	/**
	 * Named options set through setFlag; a later call with the same name replaces the earlier
	 * value.
	 */
	private final Map<String, Boolean> options = new java.util.HashMap<String, Boolean>();
	private boolean valeurOption;
	private boolean avecValeur;
	private String nomRubrique = "";
	private boolean active = true;
	private int option;

	/** Type HF de la rubrique. */
	public void setType(int type)
	{
		typeHF = type;
	}

	public void setSize(int taille)
	{
		this.taille = taille;
	}

	/** Option nommée de la rubrique. */
	public void setFlag(String nom, boolean valeur)
	{
		options.put(nom, valeur);
	}

	public void setFlagValue(boolean valeur)
	{
		valeurOption = valeur;
	}

	public void setHasValue(boolean avecValeur)
	{
		this.avecValeur = avecValeur;
	}

	public void setItemName(String nom)
	{
		nomRubrique = nom;
	}

	public void setEnabled(boolean active)
	{
		this.active = active;
	}

	public void setOption(int option)
	{
		this.option = option;
	}

	/** La valeur par défaut n'est pas écrite dans la description SQL (jamais ici). */
	public boolean isDefaultIgnored()
	{
		return false;
	}

	/** La rubrique accepte NULL : toute rubrique hors clé primaire. */
	public boolean isNullable()
	{
		return !clePrimaire;
	}

	/** Rubrique facultative (jamais ici). */
	public boolean isOptional()
	{
		return false;
	}

	/** Index de l'identifiant de fichier, décrit à part (jamais ici). */
	public boolean isFileIdIndex()
	{
		return false;
	}

	// Rubriques des requêtes (WDRequeteHF) et des associations (database.hf.cache)
	private PageInfo fichier;
	private String nomFichier = "";
	private String expression;
	private boolean croissant = true;

	/** Rubrique calculée d'une requête, du type HF donné. */
	public ColumnDefinition(String nom, int type)
	{
		this(nom);
		// The JDBC type stays VARCHAR, so the value is a string variable even when the HF type
		// given here is a date or a number.
		typeHF = type;
	}

	/** La variable de la rubrique : sa valeur dans l'enregistrement en cours. */
	@Override
	public String getString()
	{
		return valeur.getString();
	}

	@Override
	public void setValeur(WDObjet v)
	{
		valeur.setValeur(v);
	}

	@Override
	public void setValeur(String v)
	{
		valeur.setValeur(v);
	}

	@Override
	public boolean isNumerique()
	{
		return valeur.isNumerique();
	}

	@Override
	public String getName()
	{
		return nom;
	}

	public void setName(String nom)
	{
		this.nom = nom;
	}

	/** Fichier (ou requête) de la rubrique. */
	public PageInfo getOwner()
	{
		return fichier;
	}

	public void setFile(PageInfo fichier)
	{
		this.fichier = fichier;
	}

	/** Nom logique du fichier d'origine d'une rubrique de requête. */
	public void setFileName(String nomFichier)
	{
		this.nomFichier = nomFichier;
	}

	/** Expression SQL de la rubrique dans une requête (son nom si elle n'en a pas). */
	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public void setSize(long taille)
	{
		// Narrowed to int by a cast, so only sizes within int range are kept unchanged.
		this.taille = (int) taille;
	}

	public void setAscending(boolean croissant)
	{
		this.croissant = croissant;
	}

	/** Copie de la description de la rubrique (sa valeur repart vide), sans fichier. */
	public ColumnDefinition copy()
	{
		// Copies the description through the main constructor, which gives a new empty value. HF
		// type, key type, file name and expression are carried over. The primary-key flag, index,
		// owner, sort direction and project options are not; addItem on the target file sets index
		// and owner.
		ColumnDefinition copie = new ColumnDefinition(nom, typeSql, taille, valeurDefaut, autoIncrement);
		copie.typeHF = typeHF;
		copie.typeCle = typeCle;
		copie.nomFichier = nomFichier;
		copie.expression = expression;
		return copie;
	}

	public boolean isHidden()
	{
		return false;
	}

	/** Valeur JDBC d'une valeur WLangage pour cette rubrique (null si elle ne s'y convertit pas). */
	public Object convert(WDObjet v)
	{
		try {
			// null here covers both a value that fails to parse as a date and an empty date, which
			// versJdbc also maps to null.
			return versJdbc(v);
		}
		catch (SQLException e) {
			return null;
		}
	}

	/** Priorité de la rubrique comme rubrique de parcours : clé primaire, puis clé, puis les autres. */
	public int getPriority()
	{
		// For example, the primary key gives 2, a column with key type 1 or 2 gives 1, and a plain
		// column gives 0.
		return clePrimaire ? 2 : isIndexed() ? 1 : 0;
	}

	public String getPhysicalName(boolean sql, SqlFormat format)
	{
		return nom;
	}

	/** Elément de tri SQL de la rubrique : son expression (ou son nom) et son sens. */
	public String toSql(boolean sens)
	{
		String s = expression != null ? expression : nom;
		// DESC is added only when a direction is asked for and the column is descending. With no
		// expression, name PRIX and croissant false: toSql(true) gives "PRIX DESC", and
		// toSql(false) gives "PRIX".
		return sens && !croissant ? s + " DESC" : s;
	}
}
