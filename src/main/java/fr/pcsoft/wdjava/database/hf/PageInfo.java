package fr.pcsoft.wdjava.database.hf;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fichier HF déclaré sur une connexion : sa table, ses rubriques, l'enregistrement en cours
 * (valeurs des rubriques et position) et le résultat de la dernière lecture.
 */
public class PageInfo implements HFSource, HFTable
{
	private final String nom;
	private String nomPhysique;
	private final WDHF_Connexion connexion;
	private final Map<String, ColumnDefinition> rubriques = new TreeMap<String, ColumnDefinition>(String.CASE_INSENSITIVE_ORDER);
	private ColumnDefinition cle;
	private Object position;
	private boolean trouve;

	public PageInfo(String nom, String nomPhysique, WDHF_Connexion connexion)
	{
		this.nom = nom;
		this.nomPhysique = nomPhysique;
		this.connexion = connexion;
	}

	/** Fichier décrit dans le projet (description chargée par ConnectionXmlHandler), sans connexion. */
	public PageInfo(String nom)
	{
		this(nom, nom, null);
	}

	/** Nom logique */
	public String getName()
	{
		return nom;
	}

	/** Nom de la table dans le SQL */
	public String getName(boolean sql, SqlDialect dialecte)
	{
		return nomPhysique;
	}

	public WDHF_Connexion getConnexion()
	{
		return connexion;
	}

	public Map<String, ColumnDefinition> getColumns()
	{
		return rubriques;
	}

	public void addItem(ColumnDefinition rubrique)
	{
		rubrique.setIndex(rubriques.size());
		rubriques.put(rubrique.getColumnName(), rubrique);
	}

	/** Rubrique de ce nom (sans tenir compte de la casse), null si inconnue. */
	public ColumnDefinition getItem(String nom)
	{
		return rubriques.get(nom);
	}

	public boolean hasPrimaryKey()
	{
		return cle != null;
	}

	/** Clé primaire : ordre de parcours et identification de l'enregistrement en cours. */
	ColumnDefinition getCle()
	{
		return cle;
	}

	void setCle(ColumnDefinition cle)
	{
		this.cle = cle;
		cle.setPrimaryKey();
	}

	/** Valeur de clé de l'enregistrement en cours, null si aucun. */
	Object getPosition()
	{
		return position;
	}

	void setPosition(Object position)
	{
		this.position = position;
	}

	public boolean isFound()
	{
		return trouve;
	}

	void setFound(boolean trouve)
	{
		this.trouve = trouve;
	}

	/** Nom de la table dans le SQL (voir getName). */
	public String getSqlName(boolean sql, Object dialecte)
	{
		return getName(sql, null);
	}

	// Description du fichier dans le projet
	private String connexionParDefaut = "";
	private boolean vide;
	private String commentaire = "";

	/** Connexion par défaut du fichier. */
	public void setDefault(String connexion)
	{
		connexionParDefaut = connexion;
	}

	/** Nom de la table (nom physique). */
	public void setPageName(String nomPhysique)
	{
		if (nomPhysique != null) {
			this.nomPhysique = nomPhysique;
		}
	}

	public void setEmpty(boolean vide)
	{
		this.vide = vide;
	}

	public void setComment(String commentaire)
	{
		this.commentaire = commentaire;
	}
}
