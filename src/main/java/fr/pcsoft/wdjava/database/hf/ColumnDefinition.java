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

/**
 * Rubrique d'un fichier HF (une colonne de la table) et sa valeur dans l'enregistrement en cours.
 * La valeur est une variable du type de la rubrique (date-heure, entier ou chaîne) : l'écrire modifie
 * l'enregistrement en cours, enregistré par hModifie.
 */
public class ColumnDefinition
{

	private final String nom;
	private final int typeSql;
	private int taille;
	private final String valeurDefaut;
	private final boolean autoIncrement;
	private boolean clePrimaire;
	private int typeCle;
	private final WDObjet valeur;

	public ColumnDefinition(String nom, int typeSql, int taille, String valeurDefaut, boolean autoIncrement)
	{
		this.nom = nom;
		this.typeSql = typeSql;
		this.taille = taille;
		this.valeurDefaut = valeurDefaut;
		this.autoIncrement = autoIncrement;
		valeur = isDate() ? new WDDateHeure() : isEntier() ? new WDEntier4() : new WDChaineU();
	}

	/** Rubrique décrite dans le projet (description chargée par ConnectionXmlHandler) : texte jusqu'à setType. */
	public ColumnDefinition(String nom)
	{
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
		return typeCle != 0 || clePrimaire;
	}

	private boolean isDate()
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

	/** Charge la valeur de la ligne lue (NULL : date vide, 0 ou chaîne vide). */
	void lire(ResultSet rs) throws SQLException
	{
		if (isDate()) {
			Timestamp t = rs.getTimestamp(nom);
			valeur.setValeur(t == null ? "" : new WDDateHeure(t).getString());
		}
		else if (isEntier()) {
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
				Date date = new WDDateHeure(v.getString()).toDate();
				return date == null ? null : new Timestamp(date.getTime());
			}
			catch (ParseException e) {
				throw new SQLException("Date-heure invalide pour la rubrique " + nom + " : " + v.getString());
			}
		}
		return isEntier() ? (Object) v.getLong() : v.getString();
	}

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
		return getName(sql, null);
	}

	// Description de la rubrique dans le projet
	private int typeHF = -1;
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
}
