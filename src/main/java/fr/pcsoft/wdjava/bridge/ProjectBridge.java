/*
 * Routes calls from generated code to procedures of the current project. A static initializer
 * loads the project class by name and, if the application context holds that project, builds the
 * single instance that getInstance returns. Each public operation goes through invoke, which
 * completes the procedure name, looks up a procedure collection on the project by name, and runs
 * the callback found for that name and argument count. Lookup failures surface as CodedException,
 * which the public methods pass to WDErreurManager before returning null. Class, procedure and
 * message names come from decrypt applied to constant data when the class loads.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.erreur.CodedException;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.geo.GeoContext;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

import java.nio.charset.StandardCharsets;

/**
 * Bridge entre le code généré et l'environnement d'exécution du projet.
 *
 */
public class ProjectBridge {

	/***************************************************************************/
	/************************ CONSTANTES UTILISÉES *****************************/
	/***************************************************************************/

	private final static String reservedName;

	/**
	 * Collection name used by openMask and openMaskForEdit when calling invoke.
	 */
	private final static String maskClassName;

	/**
	 * Collection name used by setItem, readBinary and callApi.
	 */
	private final static String apiClassName;

	/**
	 * Class name loaded with Class.forName in the static block to find the project instance.
	 */
	private final static String projectClassName;

	/**
	 * Collection name used by callProcedure.
	 */
	private final static String procedureClassName;

	/**
	 * Chaines utilisées par le bridge.
	 */
	private final static String[] texts;


	static {
		// Thirteen slots, filled in order. Index 0 and 1 are the mask error messages, 4 is the
		// missing-instance message, 10 and 11 are the lookup failure messages, and 12 is passed to
		// NameUtils.complete.
		String[] strings = new String[13];
		reservedName = decrypt(toChars(""));
		maskClassName = decrypt(toChars(""));
		apiClassName = decrypt(toChars(""));
		projectClassName = decrypt(toChars(""));
		procedureClassName = decrypt(toChars(""));
		strings[0] = decrypt(toChars(""));
		strings[1] = decrypt(toChars(""));
		strings[2] = decrypt(toChars(""));
		strings[3] = decrypt(toChars(""));
		strings[4] = decrypt(toChars(""));
		strings[5] = decrypt(toChars(""));
		strings[6] = decrypt(toChars(""));
		strings[7] = decrypt(toChars(""));
		strings[8] = decrypt(toChars(""));
		strings[9] = decrypt(toChars(""));
		strings[10] = decrypt(toChars(""));
		strings[11] = decrypt(toChars(""));
		strings[12] = decrypt(toChars(""));
		texts = strings;
		// instance stays null when the class is missing or the context holds no such project, and
		// getInstance reports that case.
		instance = null;
		try {
			Class<WDProjet> classe = (Class<WDProjet>) Class.forName(projectClassName);
			if (AppContext.getInstance().hasProject(classe))
				instance = new ProjectBridge(classe);
		} catch (ClassNotFoundException e) {
			// The failure is only logged, so class loading still completes with a null instance.
			DebugLog.log(decrypt(toChars("")), e);
		}
	}

	private WDProjet projet;

	private static ProjectBridge instance;

	/**
	 * @param classeProjet
	 *            classe du projet dont on récupère l'instance.
	 */
	private ProjectBridge(Class<WDProjet> classeProjet) {
		// The project is fetched once here, and every later collection lookup in getCollection
		// uses it.
		projet = AppContext.getInstance().getProject(classeProjet);
	}

	public final WDObjet setItem(int ordinal, WDObjet value) {
		WDObjet targetResult;
		try {
			// Both arguments are sent as WDChaineA text, so an ordinal of 3 reaches the procedure
			// as "3".
			targetResult = invoke(apiClassName, texts[9], new WDChaineA(String.valueOf(ordinal)), new WDChaineA(value));
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
			targetResult = null;
		}

		return targetResult;
	}

	public static ProjectBridge getInstance() {
		// The report happens before the return, so null is returned whenever handleException
		// returns normally.
		if (instance == null)
			WDErreurManager.handleException(new CodedException(ResourceLoader.getDefaultMessage(texts[4], new String[0])));

		return instance;
	}

	public final WDMasqueSaisieWL openMask(String left, int right) {
		WDMasqueSaisieWL targetResult;
		// Only 0 and 1 are accepted; 1 becomes a true WDBooleen and 0 becomes false, and any other
		// value such as 2 raises texts[0] with "2".
		if (right != 1 && right != 0) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(texts[0],
					String.valueOf(right)));
			targetResult = null;
		} else {

			// A null result means left could not be parsed, and texts[1] is raised; otherwise only
			// parts[1] is forwarded.
			String[] parts = LocaleUtils.parse(left);
			if (parts != null) {
				// The mask object is passed to the procedure wrapped in WDInstance and is returned
				// itself; the value returned by invoke is discarded.
				targetResult = new WDMasqueSaisieWL();
				try {
					invoke(maskClassName, texts[8], new WDChaine(parts[1]), new WDBooleen(right == 1), new WDInstance(targetResult));
				} catch (CodedException e) {
					WDErreurManager.handleException(e);
					targetResult = null;
				}
			} else {
				WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(texts[1], left));
				targetResult = null;
			}
		}

		return targetResult;
	}

	public final WDMasqueSaisieWL openMaskForEdit(String left, int value) {
		WDMasqueSaisieWL targetResult;
		// Same flow as openMask, but with three accepted modes, 0, 1 and 2, forwarded as a
		// WDEntier4 instead of a boolean.
		if (value != 0 && value != 1 && value != 2) {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(texts[0],
					String.valueOf(value)));
			targetResult = null;
		} else {
			String[] parts = LocaleUtils.parse(left);
			if (parts != null) {
				targetResult = new WDMasqueSaisieWL();
				try {
					invoke(maskClassName, texts[2], new WDChaine(parts[1]), new WDEntier4(value), new WDInstance(targetResult));
				} catch (CodedException e) {
					WDErreurManager.handleException(e);
					targetResult = null;
				}
			} else {
				WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(texts[1], left));
				targetResult = null;
			}
		}

		return targetResult;
	}

	public final String getName() {
		return texts[6];
	}

	/**
	 * Appelle une procédure d'une collection du projet par son nom.
	 * 
	 * @param classKey
	 *            Nom de la collection contenant la procédure recherchée.
	 * @param methodName
	 *            Nom de la procédure recherchée.
	 * @param args
	 *            Liste des paramètres à passer à la procédure de destination.
	 * @return La référence sur l'objet contenant le résultat de l'appel.
	 * @throws CodedException
	 *             si la collection ou la procédure est introuvable.
	 */
	WDObjet invoke(String classKey, String methodName, WDObjet... args) throws CodedException {
		WDObjet targetResult;

		// Completion happens before lookup, so both the search and the not-found message use the
		// completed name.
		methodName = NameUtils.complete(methodName, texts[12]);

		// The callback is searched in the named collection using the name and args.length;
		// getCollection throws first if the collection is absent.
		WDCallback callback = WDCallback.find(getCollection(classKey),
				methodName, args.length);
		if (callback != null)
			targetResult = callback.execute(args);
		else
			throw new CodedException(ResourceLoader.getDefaultMessage(texts[11], methodName));

		return targetResult;
	}

	/**
	 * @param classKey
	 *            nom de la collection recherchée.
	 * @return la collection de procédures.
	 * @throws CodedException
	 *             si la collection est introuvable.
	 */
	private WDCollProcAndroid getCollection(String classKey) throws CodedException {
		// A null collection is turned into a CodedException carrying texts[10] and the requested
		// name.
		WDCollProcAndroid targetResult = projet.getCollectionByName(classKey);
		if (targetResult == null)
			throw new CodedException(ResourceLoader.getDefaultMessage(texts[10], classKey));

		return targetResult;
	}

	public final WDObjet readBinary(String string) {
		WDObjet targetResult;
		try {
			// The path is sent as UTF-8 WDChaineA text, and the binary data of the returned object
			// is wrapped in a new WDBuffer.
			WDObjet content = invoke(apiClassName, texts[5], new WDChaineA(string, StandardCharsets.UTF_8.name()));
			targetResult = new WDBuffer(content.getDonneeBinaire());
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
			targetResult = null;
		}

		return targetResult;
	}

	public final WDObjet callProcedure(String s) throws GeoException {
		WDChaine argument = new WDChaine(s);
		WDChaine identifier = new WDChaine(GeoContext.getIdentifier());
		// Empty string the procedure receives as its third argument; after the call, any non-empty
		// text in it is thrown as a GeoException.
		WDObjet error = new WDChaine();

		WDObjet targetResult;
		try {
			targetResult = invoke(procedureClassName, texts[7], argument, identifier, error);
			String errorMessage = error.getString();
			if (!StringUtils.isEmpty(errorMessage))
				throw new GeoException(errorMessage);
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
			targetResult = null;
		}

		return targetResult;
	}

	public final WDObjet callApi(WDObjet p1, WDObjet p2, WDObjet p3) {
		WDObjet targetResult;
		try {
			// The three arguments are forwarded unchanged, so the target procedure must accept
			// exactly three parameters.
			targetResult = invoke(apiClassName, texts[3], p1, p2, p3);
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
			targetResult = null;
		}

		return targetResult;
	}

	/**
	 * Methode de décryptage des chaines des données.
	 * 
	 * @param p
	 *            données encodées.
	 * @return la chaine d'origine.
	 */
	private static String decrypt(char[] p) {
		// Rewrites the array in place, XORing each char with one of five constants chosen by index
		// modulo 5; for example, index 7 uses the case-2 constant. Applying it twice restores the
		// input, and the result is interned.
		int a = 5;
		int b = p.length;

		for (int i = 0; b > i; i++) {
			char c = p[i];
			switch (i % a) {
			case 0:
				p[i] = (char) (c ^ 118);
				break;
			case 1:
				p[i] = (char) (c ^ 97);
				break;
			case 2:
				p[i] = (char) (c ^ 19);
				break;
			case 3:
				p[i] = (char) (c ^ 80);
				break;
			default:
				p[i] = (char) (c ^ 42);
			}
		}

		return new String(p).intern();
	}

	/**
	 * Gestion de construction d'une chaine en tableau de char pour si la chaine
	 * fait moins de 2 caracteres la chaine d'origine se trouve modifiee, on fait
	 * un XOR sur le premier caractere.
	 * 
	 * @param p
	 *            chaine d'origine.
	 * @return tableau de char.
	 */
	private static char[] toChars(String p) {
		// A one-char array is first XORed with the same value as decrypt's default branch, before
		// decrypt applies its index-0 value.
		char[] targetResult = p.toCharArray();
		if (targetResult.length == 1)
			targetResult[0] = (char) (targetResult[0] ^ 42);
		return targetResult;
	}
}
