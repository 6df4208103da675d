/*
 * Abstract base for storing the persistent values of windows and fields. Each value is filed under
 * a node name built from its element, and subclasses choose the storage and the separator.
 * getInstance always returns a new FilePersistence on an INI file in the application data
 * directory, named after the APK. The protected helpers rely on the subclass's buildNodeName and
 * getSeparator.
 */
package fr.pcsoft.wdjava.persistence;

import java.io.File;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.WDElement;
import fr.pcsoft.wdjava.ui.champs.ChampComponent;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Support des valeurs persistantes des fenêtres et des champs (champs "persistants") : valeurs des champs,
 * état et géométrie des fenêtres, entrées libres. Chaque valeur est rangée sous le noeud de son élément.
 * Les valeurs de l'application sont gardées dans un fichier INI de son répertoire des données.
 */
public abstract class PersistenceBackend
{
	/** Support des valeurs persistantes de l'application : le fichier &lt;nom de l'APK&gt;.ini de ses données. */
	public static PersistenceBackend getInstance()
	{
		AppContext contexte = AppContext.getInstance();
		// A new backend is built on every call; its file is the data directory plus the APK name
		// plus ".ini", so an APK named MonAppli uses MonAppli.ini.
		return new FilePersistence(new File(contexte.getDataDirectory(), contexte.getProject().getNomAPK() + ".ini").getPath());
	}

	/**
	 * Gives the node under which an element's values are filed; buildColumnName reuses it for a
	 * column's parent.
	 */
	public abstract String buildNodeName(WDElement element);

	/** Type du support (0 : préférences, 3 : fichier INI). */
	public abstract int getStorageType();

	/** Chemin d'une entrée libre : son groupe et sa clé. */
	public abstract String[] splitPath(String chemin);

	public abstract String getSeparator();

	public abstract String readValue(ChampComponent champ, String cle);

	public abstract String readDefaultValue(ChampComponent champ);

	public abstract void writeValue(ChampComponent champ, String cle, String valeur);

	public abstract void writeDefaultValue(ChampComponent champ, String valeur);

	public abstract void writeWindowState(String dimension, String position, boolean maximisee, boolean attente, boolean nonRedimensionnable, boolean dimEtPos);

	public abstract WDEntier4[] readLayoutSettings();

	public abstract WDEntier4[] readWindowPosition(WDFenetre fenetre);

	public abstract void writeWindowInfo(String noeud, String sortie, String fichier, String ligne, String colonne, String hauteur, String largeur, String checksum, boolean forcer);

	public abstract void writeEntries(String chemin, String dimension, String position, String statut, String checksum);

	public abstract WDEntier4 readNumericValue(ChampComponent champ);

	public abstract WDEntier4[] readFieldGeometry(WDElement element);

	public abstract void writeEntryValue(String chemin, String valeur);

	public abstract String readEntry(String chemin);

	public abstract boolean removeEntry(String chemin);

	public abstract boolean clearAll();

	/** Noms des conteneurs du champ entre sa fenêtre et lui, chacun entre le préfixe et le suffixe. */
	protected String buildFieldSuffix(String prefixe, ChampComponent champ, String suffixe)
	{
		StringBuilder sb = new StringBuilder();
		// Walks up from the field's parent and stops at the first window or at the top, so the
		// window and everything above it are left out. insert(0) puts outer containers first: for
		// window > tab T > group G > field, with "[" and "]", the result is "[T][G]". The cast
		// requires the field to be a WDElement.
		for (WDElement pere = ((WDElement) champ).getPere(); pere != null && !pere.isFenetre(); pere = pere.getPere()) {
			sb.insert(0, prefixe + pere.getName() + suffixe);
		}
		return sb.toString();
	}

	/** Noeud d'une colonne : le noeud de sa table, le séparateur et le nom de la colonne. */
	protected String buildColumnName(WDElement colonne)
	{
		// The column's parent is taken as its table: a table node N with separator S and column
		// COL gives "N", then S, then "COL".
		return buildNodeName(colonne.getPere()) + getSeparator() + colonne.getName();
	}
}
