/*
 * Models an HF file bound to a connection: logical and physical names, columns in declaration
 * order, primary key, and the current record's key position with a found flag. Columns are added
 * through addItem, which assigns their index and owner, and looked up by case-insensitive name.
 * The connection comes from the constructor or, when none was given, from WDHF_Contexte by
 * connexionName on each call. SQL is built from the search column and the key. Searches, saved
 * positions and native query access are delegated to WDHF_Manager and a lazily created HFNatif.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.Rubrique;

/**
 * Fichier HF déclaré sur une connexion : sa table, ses rubriques, l'enregistrement en cours
 * (valeurs des rubriques et position) et le résultat de la dernière lecture.
 */
public class PageInfo extends WDObjet implements HFSource, HFTable
{
	private final String nom;
	/**
	 * Physical table name used in all generated SQL; setPageName and setNomPhysique ignore null.
	 */
	private String nomPhysique;
	/**
	 * May be null for project-described files, in which case getConnexion resolves connexionName
	 * on every call.
	 */
	private final WDHF_Connexion connexion;
	/** Nom de la connexion (requêtes : la connexion est retrouvée par son nom). */
	protected String connexionName = "";
	/** Rubriques dans l'ordre de leur déclaration (celui de leurs indices, des colonnes de la table et des lectures). */
	protected final Map<String, ColumnDefinition> rubriques = new LinkedHashMap<String, ColumnDefinition>();
	/**
	 * Default ordering column and tie-breaker in getFields; setCle also marks the column as
	 * primary key.
	 */
	private ColumnDefinition cle;
	/**
	 * Key value of the current record; reset and setPositioned(false) set it back to null.
	 */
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
		// A connection given to the constructor always wins; otherwise it is looked up by name on
		// each call, so a connection opened later is found.
		return connexion != null ? connexion : WDHF_Contexte.getInstance().getConnexion(connexionName);
	}

	public Map<String, ColumnDefinition> getColumns()
	{
		return rubriques;
	}

	public void addItem(ColumnDefinition rubrique)
	{
		// The index is the count before insertion, so the first column gets 0. Keys are the exact
		// column name, so re-adding the same name replaces the entry in its original slot while
		// the new column still gets the current count as index.
		rubrique.setIndex(rubriques.size());
		rubrique.setFile(this);
		rubriques.put(rubrique.getColumnName(), rubrique);
	}

	/** Rubrique de ce nom (sans tenir compte de la casse), null si inconnue. */
	public ColumnDefinition getItem(String nom)
	{
		// A linear scan in declaration order; names differing only in case can both be stored, and
		// the first one declared is returned.
		for (ColumnDefinition rubrique : rubriques.values()) {
			if (rubrique.getColumnName().equalsIgnoreCase(nom)) {
				return rubrique;
			}
		}
		return null;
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
		// The column is flagged as primary key here, which makes isPrimaryKey, isIndexed,
		// isNullable and getPriority reflect it.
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

	@Override
	public String getString()
	{
		return nom;
	}

	public String getNomLogique()
	{
		return nom;
	}

	// Requêtes (WDRequeteHF) : rubriques, connexion, lecture du résultat par le moteur HF (HFNatif)
	protected ColumnDefinition searchField;
	/**
	 * -1 means no native id; closeNative sets it back.
	 */
	protected long fileId = -1L;
	protected boolean opened;
	protected int options;
	private boolean actif;
	private HFNatif jni;

	public ColumnDefinition getRubrique(String nom)
	{
		return getItem(nom);
	}

	public Map<String, ColumnDefinition> getRubriques()
	{
		return rubriques;
	}

	/** Rubrique de ce nom sans tenir compte de la casse (les noms des rubriques le sont toujours). */
	public ColumnDefinition getRubriqueSansCasse(String nom)
	{
		return getItem(nom);
	}

	/** Rubrique de ce nom ; erreur si elle n'existe pas. */
	public Rubrique getRubriqueSansCasseNiAccent(String nom)
	{
		ColumnDefinition rubrique = getItem(nom);
		if (rubrique == null) {
			WDErreurManager.raiseError("La rubrique " + nom + " n'existe pas dans le fichier " + getName());
		}
		return rubrique;
	}

	public void addRubrique(ColumnDefinition rubrique)
	{
		addItem(rubrique);
	}

	public WDObjet chercherSousElement(String nom)
	{
		return getItem(nom);
	}

	public boolean isRequete()
	{
		return false;
	}

	public String getPhysicalName(boolean sql, SqlFormat format)
	{
		return nomPhysique;
	}

	public WDChaine getNomPhysique()
	{
		return new WDChaine(nomPhysique);
	}

	public void setNomPhysique(String nomPhysique)
	{
		setPageName(nomPhysique);
	}

	public String getTableName()
	{
		return nomPhysique;
	}

	public String getSqlTableName()
	{
		return getName(true, null);
	}

	/** Les fichiers d'un serveur SQL acceptent la valeur NULL. */
	public WDBooleen getNullSupporte()
	{
		return new WDBooleen(true);
	}

	/** Rubrique de parcours par défaut : la clé primaire. */
	public ColumnDefinition getSearchField()
	{
		// An explicit search column, cleared by reset(true), takes precedence over the primary
		// key; both may be null.
		return searchField != null ? searchField : cle;
	}

	/** Rubriques de l'ordre de la rubrique donnée : elle-même, puis la clé primaire qui départage les doublons. */
	public Object[] getFields(ColumnDefinition rubrique)
	{
		// Cases: with no column and no key, the result is empty; with only one of them, or when
		// the column is the key, there is one element; otherwise there are two. For example, NOM
		// with key ID gives [NOM, ID], so equal names are ordered by ID.
		if (rubrique == null && cle == null) {
			return new Object[0];
		}
		if (rubrique == null || rubrique == cle || cle == null) {
			return new Object[] {rubrique != null ? rubrique : cle};
		}
		return new Object[] {rubrique, cle};
	}

	/** Liste SQL des rubriques données (nom1, nom2...). */
	public String buildFieldList(Object[] rubriquesListe, boolean quote)
	{
		StringBuilder sb = new StringBuilder();
		for (Object r : rubriquesListe) {
			// Every element must be a ColumnDefinition because of this cast. The quote flag is
			// passed on, but getName ignores it, so names are written unquoted.
			sb.append(sb.length() > 0 ? ", " : "").append(((ColumnDefinition) r).getName(quote, null));
		}
		return sb.toString();
	}

	/** Code SQL du parcours du fichier sur la rubrique donnée. */
	public String buildSql(ColumnDefinition rubrique, boolean quote)
	{
		String liste = buildFieldList(getFields(rubrique), quote);
		// For example, table CLIENT with column NOM and key ID gives "SELECT * FROM CLIENT ORDER
		// BY NOM, ID"; with neither column nor key there is no ORDER BY clause.
		return "SELECT * FROM " + getName(true, null) + (liste.length() > 0 ? " ORDER BY " + liste : "");
	}

	public boolean open(String motDePasse, int mode)
	{
		// Password and mode are not checked; opening always succeeds and only sets the flag.
		opened = true;
		return opened;
	}

	public boolean close()
	{
		opened = false;
		return true;
	}

	/** Oublie l'enregistrement en cours (et, si complet, la rubrique de parcours). */
	public void reset(boolean complet)
	{
		// Position and found flag are cleared together, so isFound never reports a match without a
		// current record.
		position = null;
		trouve = false;
		if (complet) {
			searchField = null;
		}
	}

	public void release()
	{
		// The HFNatif is dropped as well, so the next getJNI builds a fresh one. Ids and layouts
		// stay in HFNatif's static tables.
		reset(true);
		jni = null;
	}

	/** Copie du fichier sous un autre nom logique (mêmes table, connexion et rubriques). */
	protected PageInfo createCopy(String nomLogique)
	{
		// The copy shares the connection object and connection name, but gets its own copies of
		// the columns with fresh values.
		PageInfo copie = new PageInfo(nomLogique, nomPhysique, connexion);
		copie.connexionName = connexionName;
		for (ColumnDefinition r : rubriques.values()) {
			copie.addItem(r.copy());
		}
		// The key is looked up by name among the copied columns, so the copy refers to its own
		// column and not the original's.
		copie.cle = cle != null ? copie.getItem(cle.getColumnName()) : null;
		return copie;
	}

	public WDObjet duplicate(boolean prototype)
	{
		return createCopy(nom);
	}

	public void setConnexion(String nomConnexion)
	{
		connexionName = nomConnexion;
	}

	public void setNomConnexion(String nomConnexion)
	{
		connexionName = nomConnexion;
	}

	public void setOptions(int options)
	{
		this.options = options;
	}

	/** Connexion du fichier (celle de ce nom si donné) ; erreur si elle n'est pas ouverte et obligatoire. */
	public WDHF_Connexion findConnexion(String nomConnexion, boolean obligatoire, boolean ouvrir)
	{
		// An empty name means the file's own connection, either direct or found by connexionName.
		WDHF_Connexion cnx = !nomConnexion.equals("") ? WDHF_Contexte.getInstance().getConnexion(nomConnexion) : getConnexion();
		if (cnx == null && obligatoire) {
			// The message names connexionName when no name was passed, since that is the
			// connection that was looked up.
			WDErreurManager.raiseError("La connexion " + (nomConnexion.equals("") ? connexionName : nomConnexion) + " du fichier " + nom
				+ " n'est pas ouverte");
		}
		return cnx;
	}

	public void handleConnexionError(WDHF_Connexion cnx, String nomFichier)
	{
		// cnx and its dialect must not be null, since both are dereferenced to build the message.
		WDErreurManager.raiseError("Erreur sur la connexion " + cnx.getString() + " (" + nomFichier + ") : " + cnx.getDialecte().getLastError());
	}

	public SqlFormat getSqlFormat()
	{
		return new SqlFormat();
	}

	/** Sans position, le fichier n'a plus d'enregistrement en cours. */
	public void setPositioned(boolean positionne)
	{
		// true leaves the position unchanged; only false clears it, and the found flag is left as
		// it is.
		if (!positionne) {
			position = null;
		}
	}

	public void setActive(boolean actif)
	{
		this.actif = actif;
	}

	/** Relit l'enregistrement en cours (rien à relire sans enregistrement en cours). */
	public void refresh()
	{
	}

	/** Fichier servi par le moteur HF : ici, le client HF sur le serveur de la connexion (HFNatif). */
	public boolean isNativeHF()
	{
		return true;
	}

	public boolean closeNative()
	{
		// Only the native id and the open flag are reset; the HFNatif and its stored column
		// layouts stay.
		fileId = -1L;
		opened = false;
		return true;
	}

	public HFNatif getJNI()
	{
		// Created lazily, one per file, until release drops it.
		if (jni == null) {
			jni = new HFNatif(this);
		}
		return jni;
	}

	/** Contexte HF du moteur : un seul ici. */
	public long getContextId()
	{
		return 0L;
	}

	/** Enregistrement en cours mémorisé pour WDHF_Manager.restorePosition (voir WDHF_Manager.savePosition). */
	public int savePosition(ColumnDefinition rubrique, int options)
	{
		// The column and options are not used; WDHF_Manager captures the file's current record
		// itself.
		return WDHF_Manager.savePosition(this);
	}

	/** Recherche le premier enregistrement dont la rubrique vaut la valeur ; faux s'il n'y en a pas. */
	public boolean search(ColumnDefinition rubrique, WDObjet valeur, boolean generique, boolean premier, long options)
	{
		// Only the file, column and value reach WDHF_Manager; the generic, first and options
		// arguments have no effect.
		return WDHF_Manager.rechercherPremier(this, rubrique, valeur);
	}

	/** Enregistrements tenus en mémoire : aucun, ils sont lus sur le serveur. */
	public MemoryPage getMemoryPage()
	{
		return null;
	}
}
