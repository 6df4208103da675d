package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * Analyseur de chaines de hiérarchie (path).
 * <ul>
 * <li>Les espaces situés à l'extrémité de la chaine sont automatiquement
 * coupées.
 * <li>Les crochets encadrent les index, les points (ou les doubles points)
 * séparent les éléments de la hiérarchie.
 * <li>Une tabulation sépare le chemin du nom de la propriété.
 * </ul>
 */
final class PathParser {

	/***************************************************************************/
	/************************ CONSTANTES UTILISÉES *****************************/
	/***************************************************************************/

	private static final String[] texts = {decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars(""))};

	/***************************************************************************/
	/********************************* CHAMPS **********************************/
	/***************************************************************************/

	/**
	 * Objet sur lequel le parseur travaille.
	 */
	final private PathNode owner;

	/**
	 * Valeur interne dans laquelle la recherche se poursuit.
	 */
	private WDObjet pendingValue;

	/**
	 * Indique que l'élément suivant doit être recherché comme propriété.
	 */
	private boolean deferred;

	/**
	 * Nombre d'index lus après le nom en attente : leurs étapes suivent la sienne.
	 */
	private int pendingIndexes;

	/***************************************************************************/
	/********************************* MÉTHODES ********************************/
	/***************************************************************************/

	/**
	 * Effectue la résolution de la chaine passée en argument.
	 *
	 * @param arg la chaine à résoudre.
	 * @return le résultat de l'opération, <code>true</code> en cas de succès,
	 * <code>false</code> sinon.
	 */
	private boolean resolveStep(String arg) {
		if (owner.ref != null) {
			PathStep currentStep;
			if (deferred) {
				// On est à l'inspection d'une propriété.
				EWDPropriete property = EWDPropriete.findProperty(arg, null);
				if (property == null)
					return false;
				currentStep = new PropertyStep(property);
				deferred = false;
			} else
				currentStep = new NamedStep(arg);

			if (owner.steps == null)
				owner.steps = new LinkedList<PathStep>();
			owner.steps.add(owner.steps.size() - pendingIndexes, currentStep);
			pendingIndexes = 0;

			return true;
		}
		if (deferred)
			return false;
		// Je suis à la racine.
		WDObjet result;

		if (pendingValue == null) {
			result = WDIndirection.get2(arg, 5);
			if (result == null) {
				pendingValue = WDIndirection.get2(arg, 4);
				if (pendingValue == null)
					return false;
			}
		} else {
			// Je suis placé sur un élément interne.
			result = WDIndirection.rechercherVariableDans(arg, pendingValue, 5);
			if (result == null) {
				pendingValue = WDIndirection.rechercherVariableDans(arg, pendingValue, 4);
				if (pendingValue == null)
					return false;
			}
		}
		if (result != null)
			owner.ref = new WeakReference<WDObjet>(result);

		return true;
	}

	/**
	 * Constructeur.
	 *
	 * @param owner          objet à traiter.
	 */
	private PathParser(PathNode owner) {
		this.owner = owner;
		this.pendingValue = null;
		this.deferred = false;
	}

	/**
	 * Constructeur d'accès.
	 *
	 * @param owner          objet à traiter.
	 * @param unused         non utilisé.
	 */
	PathParser(PathNode owner, Placeholder unused) {
		this(owner);
	}

	/**
	 * Effectue l'analyse de la chaine.
	 *  
	 * @param path la chaine à analyser.
	 * 
	 * @throws ParseException en cas d'erreur de syntaxe de la chaine.
	 */
	final void parse(String path) throws ParseException {
		StringBuilder stringBuilder = new StringBuilder();

		// On commence par supprimer les espaces de début et de fin.

		String expression = path.trim();
		int maxPos = expression.length();
		// A. Analyse lexicographique
		int i = 0;
		while (i < maxPos) {
			char currentChar = expression.charAt(i);
			switch (currentChar) {
				case '.':
				case ':':
					boolean pendingDeferred = deferred;
					if (currentChar == ':') {
						// Un ':' en début de chaine est ignoré.
						if (i == 0)
							break;
					} else if (i < maxPos - 1) {
						// Double point : l'élément suivant est une propriété,
						// sauf si on en recherchait déjà une.
						if (expression.charAt(i + 1) == '.' && !deferred) {
							i++;
							pendingDeferred = true;
						}
					}
					String currentString = stringBuilder.toString();
					if (currentString.equals(""))
						throw new ParseException(texts[2], i);

					// On est sur un point, on doit rencontrer un identifiant
					// valide.
					if (resolveStep(currentString)) {
						stringBuilder.setLength(0); // On réinitialise le buffer.
					} else {
						if (currentChar == '.' && owner.ref == null) {
							// Je suis à la racine, je considère le point comme
							// faisant partie de l'identifiant.
							stringBuilder.append('.');
						} else {
							currentString = texts[5] + currentString + texts[4]; 
							throw new ParseException(currentString, 0);
						}
					}
					deferred = pendingDeferred;
					break;
				case '\t':
					currentString = stringBuilder.toString();
					if (resolveStep(currentString)) {
						stringBuilder.setLength(0); // On réinitialise le buffer.

						// Je passe à la partie propriété.
						currentString = expression.substring(i + 1);
						owner.property = EWDPropriete.findProperty(currentString, null);
						if (owner.property == null) {
							currentString = texts[1] + currentString + texts[4]; 
							throw new ParseException(currentString, i);
						}

						return; // Fin de l'analyse.
					} else {
						currentString = texts[5] + currentString + texts[4]; 
						throw new ParseException(currentString, 0);
					}
				case '[':
				// Récupération de l'index d'un élément collection.
				{
					int bracketPos = i++;
					i = expression.indexOf(']', i);
					if (i < 0) {
						currentString = texts[3]; 
						throw new ParseException(currentString, bracketPos);
					}
					currentString = expression.substring(bracketPos + 1, i);
					if (!addIndex(currentString)) {
						currentString = texts[7]; 
						throw new ParseException(currentString, bracketPos);
					}
					if (owner.ref != null && stringBuilder.length() > 0)
						pendingIndexes++;
				}
				break;
				default:
					stringBuilder.append(currentChar);
					break;
			}
			i++;
		}
		// Dernier item, on doit trouver un nom valide si la chaine n'est pas
		// vide.
		String currentString = stringBuilder.toString();
		if (!currentString.equals("")) {
			if (!resolveStep(currentString)) {
				currentString = texts[5] + currentString + texts[0]; 
				throw new ParseException(currentString, expression.length());
			}
		}
		if (owner.ref == null) {
			currentString = texts[6]; 
			throw new ParseException(currentString, expression.length());
		}
	}

	/**
	 * Permet d'ajouter un élément (index) à la chaine demandée.
	 *  
	 * @param indexText le texte de l'index.
	 * @return true si l'index a bien été intégré, false sinon.
	 * @throws ParseException
	 */
	private boolean addIndex(String indexText) throws ParseException {
		try {
			int index = Integer.parseInt(indexText);
			IndexStep elementCollectionStep = new IndexStep(index);
			if (owner.steps == null)
				owner.steps = new LinkedList<PathStep>();
			owner.steps.add(elementCollectionStep);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String decrypt(char[] p) {
		int a = 5;
		int b = p.length;
		for (int i = 0; b > i; i++) {
			char c = p[i];
			switch (i % a) {
				case 0:
					p[i] = (char) (c ^ 6);
					break;
				case 1:
					p[i] = (char) (c ^ 16);
					break;
				case 2:
					p[i] = (char) (c ^ 88);
					break;
				case 3:
					p[i] = (char) (c ^ 14);
					break;
				default:
					p[i] = (char) (c ^ 20);
			}
		}
		return new String(p).intern();
	}

	private static char[] toChars(String p) {
		char[] targetResult = p.toCharArray();
		if (targetResult.length == 1)
			targetResult[0] = (char) (targetResult[0] ^ 20);
		return targetResult;
	}
}
