package fr.pcsoft.wdjava.core.resource.loader;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Classe  gerant le chargement des ressources
 * 
 * 
 *
 */
public class ResourceLoader {

	public static final Locale FRENCH = Locale.FRENCH;

	public static final Locale ENGLISH = Locale.ENGLISH;

	public static final Locale FALLBACK_LOCALE = new Locale(decode(toChars("")));
	
	/**
	 * Type de bloc de ressources dans le fichier du projet
	 */
	private static final int TYPE_FALLBACK = 5 ;
	/**
	 * Type de bloc de ressources dans le fichier du projet
	 */
	private static final int TYPE_REGION = 6 ;
	/**
	 * Type de bloc de ressources dans le fichier du projet
	 */
	private static final int TYPE_DEFAULT = 4 ;
	/**
	 * Type de bloc de ressources dans le fichier du projet
	 */
	private static final int TYPE_LANGUAGE = 3 ;
	
	/** Ressources de la table stringBundleName */
	private static ResourceBundle stringBundle;

	/** Ressources de la table localBundleName ou du fichier du projet */
	private static ResourceBundle localBundle;

	/** Ressources de la table mainBundleName ou du fichier du projet */
	private static ResourceBundle defaultBundle;

	/** Ressources de la region fran√ßaise */
	private static ResourceBundle frenchBundle;

	/** Ressources de la region anglaise */
	private static ResourceBundle englishBundle;

	/** Ressources de la table localeBundleName pour la locale courante */
	private static ResourceBundle resourceBundle;

	/** Ressources de la table defaultBundleName */
	private static ResourceBundle mainBundle;

	/** Ressources de la table messageBundleName */
	private static ResourceBundle messageBundle;

	/**
	 * Indique si des ressources ont ete chargees depuis le fichier du projet
	 */
	private static boolean loaded = false;

	/** Locale courant de l'application */
	private static Locale currentLocale;

	/** Prefixe des noms de tables de ressources, selon la plateforme */
	private static final String basePath = VersionUtils.getPlatform()==Platform.ANDROID ? decode(toChars("")) : decode(toChars(""));

	/** Nom de la table de ressources mainBundleName */
	private static final String mainBundleName=basePath + decode(toChars(""));

	/** Nom de la table de ressources localBundleName */
	private static final String localBundleName=basePath + decode(toChars(""));

	/** Nom de la table de ressources localisees par region */
	private static final String localeBundleName=basePath + decode(toChars(""));

	/** Nom de la table de ressources stringBundleName */
	private static final String stringBundleName=basePath + decode(toChars(""));
	/**
	 * Nom de la table de ressources defaultBundleName
	 */
	private static final String defaultBundleName = basePath + decode(toChars(""));

	/** Nom de la table de ressources messageBundleName */
	private static final String messageBundleName = basePath+decode(toChars(""));


	/**
	 * Permet de charger le fichier ressources du projet (fichier WDM)
	 * 
	 */
	
	public static void loadProjectFile(){
		final AppContext l_appContext = AppContext.getInstance();
		// Recherche de la langue de l'application
		ResourceLoader.setLanguage(l_appContext.getLanguage());
		//Parcours et chargement des fichiers de ressources
		String l_nomFichierRessouces = l_appContext.getProject().getFichierWDM();
		try {
			if(!StringUtils.isEmpty(l_nomFichierRessouces)){
				try {
					ResourceLoader.loadWdmFile(l_nomFichierRessouces);
				} catch (FileException e) {
					DebugLog.logError(messages[0] + l_nomFichierRessouces, e);
				}
			}
		} catch (java.util.MissingResourceException mre) {
			throw mre;
		}
	}
	
	/**
	 * Permet de lire un fichier ressources .wdm de l'appli
	 * 
	 * @param p_nomFichier :String : Nom du fichier de ressource
	 * @throws FileException s'il y a une erreur lors du chargement du fichier
	 */
	public final static void loadWdmFile(String p_nomFichier) throws FileException {
		File l_fichierRessources = FileUtils.getFile(p_nomFichier);
		try {
			if (!l_fichierRessources.exists()) {
				// Recherche de l'√©l√©ment dans les ressources
				InputStream l_streamFichierRessources = ResourceManager.openStreamByName(p_nomFichier);
				if (l_streamFichierRessources == null) {
					throw new FileException(1,getDefaultMessage(messages[1] , l_fichierRessources.getPath()));
				} else {
					l_fichierRessources = File.createTempFile(messages[8],messages[4]);
					l_fichierRessources.deleteOnExit();
					// On recopie le flux dans le fichier temporaire
					StreamUtils.copyToFile(l_streamFichierRessources,l_fichierRessources);
				}
			}

			LittleEndianFile l_word2ResFile = new LittleEndianFile(l_fichierRessources, "r");

			// Test l'en-tÍte du fichier
			if(l_word2ResFile.readInt() != 0x50435300)
				throw new IOException(messages[2]);
			
			l_word2ResFile.skipBytes(4);
			if(l_word2ResFile.readIntLE() != 0x100001)
				throw new IOException(messages[9]);
			
			l_word2ResFile.skipBytes(0x08);
			if(l_word2ResFile.readIntLE() < 0x8fd)
				throw new IOException(messages[7]);
			
			l_word2ResFile.skipBytes(l_word2ResFile.readIntLE());

			// parcours le fichier de ressources
			final long l_headerOffset = l_word2ResFile.getFilePointer();
			l_word2ResFile.skipBytes(0x08);
			l_word2ResFile.seek(l_word2ResFile.readLongLE()+l_headerOffset);
			l_word2ResFile.skipBytes(0x0c);
			l_word2ResFile.skipBytes(l_word2ResFile.readIntLE() - 0x04);
			
			final int l_nombreRessource = l_word2ResFile.readIntLE();
			int l_compteurRessourceLue=0;
			while(l_compteurRessourceLue <l_nombreRessource ) {
				// parcours tout les instances de ressources
				final long l_positionBloc = l_word2ResFile.getFilePointer();
				final int l_longueurBloc = l_word2ResFile.readIntLE();
				final int l_nature = l_word2ResFile.readIntLE();
				final long l_debutData		    = l_word2ResFile.readLongLE(); 
				final long l_longueurData		= l_word2ResFile.readLongLE();
				
				if ( ( VersionUtils.getPlatform() == Platform.ANDROID && (l_nature == TYPE_REGION || l_nature == TYPE_FALLBACK ) ) 
						|| (VersionUtils.getPlatform() != Platform.ANDROID && ( l_nature == TYPE_DEFAULT || l_nature == TYPE_LANGUAGE ) ) ) { 
					// les donnees sont positionnees par rapport au debut de l'en-tete
					l_word2ResFile.seek(l_debutData+l_headerOffset);
					final byte[] l_buffer = new byte[(int) l_longueurData];
					l_word2ResFile.read(l_buffer);
					final ByteArrayInputStream l_byteArrayInput = new ByteArrayInputStream(l_buffer);
					final InputStreamReader l_streamReader;
					if( VersionUtils.getPlatform() == Platform.ANDROID ) {
						l_streamReader = new InputStreamReader(l_byteArrayInput, messages[3]);						
					} else {
						l_streamReader = new InputStreamReader(l_byteArrayInput, messages[5]);
					}
					
					final PropertyResourceBundle l_propertyResourceBundle = new PropertyResourceBundle(l_streamReader);
					l_byteArrayInput.close();
					
					if( l_propertyResourceBundle != null ) {
						loaded = true;
						if( l_nature == TYPE_LANGUAGE) {
							localBundle = l_propertyResourceBundle; 
						} else if( l_nature == TYPE_DEFAULT ) {
							defaultBundle = l_propertyResourceBundle;
						} else if( l_nature == TYPE_REGION) {
							defaultBundle = l_propertyResourceBundle; 
						} else if( l_nature == TYPE_FALLBACK) {
							localBundle = l_propertyResourceBundle;
						}
					}
				}
				if( l_compteurRessourceLue <( l_nombreRessource-1 ) )  {
					l_word2ResFile.seek(l_positionBloc + l_longueurBloc);
				}
				l_compteurRessourceLue++;
			}
		}catch (IOException e) {
			throw new FileException(2, getDefaultMessage(messages[6]  ));
		}
	}

	
	/**
	 * M√©thode qui map les constantes du langage WDL vers les locales java.util
	 * 
	 * @param p_codeLangue int: constante de langue WDL
	 * @return java.util.Locale correspondant √† la langue pass√©e en param√®tre
	 */
	public static Locale getLocale(int p_codeLangue){
		switch (p_codeLangue) {
		case 7:
		case 45:
			return FALLBACK_LOCALE;
		case 5:
		case 9:
			return FRENCH;
		}
		return ENGLISH;
	}

	
	/**
	 * Permet de r√©cup√©rer le code WLangue de la langue en cours
	 * 
	 * @return le code WLangue de la langue en cours
	 */
	public static final int getLanguageId(){
		return LocaleUtils.getLanguageCode(getCurrentLocale());
	}
	
	/**
	 * Charge un langue
	 * 
	 * @param p_codeLangue int: langue √† utiliser pour les ressources
	 */
	public static void setLanguage(int p_codeLangue) {
		Locale l_locale = getLocale(p_codeLangue);
		try {
			// reinitialisation si la langue change ou si des ressources du projet ont ete chargees
			if (( currentLocale != null && !l_locale.equals(currentLocale) ) || loaded) {
				stringBundle = null;
				localBundle = null;
				defaultBundle = null;
				resourceBundle = null;
				mainBundle = null;
				messageBundle = null;
				loaded = false;
				
				// Enregistrement de la langue dans la configuration de l'appli
				AppContext.getInstance().setLanguage(p_codeLangue);
			}
		} catch (MissingResourceException e) {
			throw e;
		}
		currentLocale = l_locale;
	}

	/** liste de chaines traitÈes par les messages */
	private static final String[] messages= { // 
		decode(toChars("")), // 0
		decode(toChars("")), // 1
		decode(toChars("")), // 2
		decode(toChars("")), // 3
		decode(toChars("")), // 4
		decode(toChars("")), // 5
		decode(toChars("")), // 6
		decode(toChars("")), // 7
		decode(toChars("")), // 8
	    decode(toChars("")) // 9
	};

	
	/**
	 * M√©thode qui retourne la cha√Æne correspondante au nom (cl√©) pass√© en param√®tre
	 * 
	 * @param p_cle : String Nom de la cha√Æne √† chercher dans les ressources
	 * @return String Cha√Æne correspondant au nom pass√© en param√®tre
	 */
	public static String getFallbackMessage(final String p_cle) {
		try {
			if (stringBundle == null) {
				stringBundle = ResourceBundle.getBundle(stringBundleName, getCurrentLocale());
			}
			return stringBundle.getString(stripKey(p_cle));
		} catch (MissingResourceException e) {
			return "";
		}
	}
	
	/**
	 * M√©thode qui retourne la cha√Æne correspondante au nom (cl√©) pass√© en param√®tre
	 * 
	 * @param p_cle : String Nom de la cha√Æne √† chercher dans les ressources
	 * @param p_param : String[] Cha√Ænes √† ins√©rer dans la cha√Æne
	 * @return String Cha√Æne correspondante
	 */
	public static String getLocalMessage(final String p_cle, final String ...p_param) {
		try {
			if (localBundle == null) {
				localBundle = ResourceBundle.getBundle(localBundleName, getCurrentLocale());
			}
			String l_msg = localBundle.getString(stripKey(p_cle));
			return (p_param.length > 0) ? StringUtils.format(l_msg, p_param)
					: l_msg;
		} catch (MissingResourceException e) {
			return "";
		}
	}
	
	/**
	 * M√©thode qui retourne la cha√Æne correspondante au nom (cl√©) pass√© en param√®tre
	 * 
	 * @param p_cle : String Nom de la cha√Æne √† chercher dans les ressources
	 * @param p_param : String[] Cha√Ænes √† ins√©rer dans la cha√Æne
	 * @return String Cha√Æne correspondante
	 */
	public static String getDefaultMessage(final String p_cle, final String ...p_param) {
		try {
			if (defaultBundle == null) {
				defaultBundle = ResourceBundle.getBundle(mainBundleName, getCurrentLocale());
			}
			String l_msg = defaultBundle.getString(stripKey(p_cle));
			return (p_param.length > 0) ? StringUtils.format(l_msg, p_param)
					: l_msg;
		} catch (MissingResourceException e) {
			return "";
		}
	}

	
	/**
	 * M√©thode qui retourne la cha√Æne correspondante au nom (cl√©) pass√© en param√®tre en explicitant la langue √† utiliser
	 * 
	 * @param p_cle : String Nom de la cha√Æne √† chercher dans les ressources
	 * @param p_locale : Locale Langue √† utiliser
	 * @return String Cha√Æne correspondante
	 */
	public static String getLocalizedMessage(String p_cle, Locale p_locale){
		try {
			return getBundle(p_locale).getString(stripKey(p_cle));
		} catch (MissingResourceException e) {
			return "";
		}
	}
	
	/**
	 * M√©thode qui retourne la cha√Æne correspondante au nom (cl√©) pass√© en param√®tre
	 * 
	 * @param nom : String Nom de la cha√Æne √† chercher dans les ressources
	 * @param param : String[] Cha√Ænes √† ins√©rer dans la cha√Æne
	 * @return String Cha√Æne correspondante
	 */
	public static String getMainMessage(final String nom, final String ...param) {
		try {
			if (mainBundle == null) {
				mainBundle = ResourceBundle.getBundle(defaultBundleName, getCurrentLocale());
			}
			String l_msg = mainBundle.getString(stripKey(nom));
			return StringUtils.format(l_msg, param);
		} catch (MissingResourceException e) {
			return "";
		}
	}

	
	/**
	 * 
	 * M√©thode qui retourne la cha√Æne correspondante au nom (cl√©) pass√© en param√®tre
	 * 
	 * @param p_cle	   : String Nom de la cha√Æne √† chercher dans les ressources
	 * @return String Cha√Æne correspondante
	 * 
	 */	
	public static String getBundleString(String p_cle){
		try {
			if (resourceBundle == null) {
				resourceBundle = getBundle(getCurrentLocale());
			}
			return resourceBundle.getString(stripKey(p_cle));
		} catch (MissingResourceException mre) {
			return "";
		}
	}

	
	/**
	 * Methode gerant la recherche du bunde correspondant a une locale specifique
	 * 
	 * @param p_loc : Locale en question
	 * @return le resource bundle correspondant a la region
	 */
	private static ResourceBundle getBundle(Locale p_loc){
		ResourceBundle l_bundle;
		try {
			if (p_loc == FRENCH) {
				if (frenchBundle == null) {
					frenchBundle = ResourceBundle.getBundle(localeBundleName, FRENCH);
				}
				l_bundle = frenchBundle;
			} else {
				if (englishBundle == null) {
					englishBundle = ResourceBundle.getBundle(localeBundleName, ENGLISH);
				}
				l_bundle = englishBundle;
			}
		} catch (MissingResourceException mre) {
			throw mre;
		}
		
		return l_bundle;
	}
	
	/**
	 * M√©thode qui retourne la Locale actuelle pour l'application
	 * 
	 * @return la Locale actuelle pour l'application
	 */
	public static Locale getCurrentLocale(){
		try {
			if (currentLocale == null){
				currentLocale = FRENCH;	
			}
		} catch (java.util.MissingResourceException mre) {
			throw mre;
		}
		return currentLocale;
	}

	
	/**
	 * M√©thode supprimant le signe diese du d√©but de la cl√© si n√©cessaire
	 * 
	 * @param p_cle : String correspondant √† la cl√© pass√©e dans les m√©thodes d'acc√®s aux resources
	 * @return String correspondant √† la cl√© apr√®s traitement
	 */
	private static final String stripKey(String p_cle){
		try {
			if ((p_cle.length() > 0) && (p_cle.charAt(0) == '#')) {
				p_cle = p_cle.substring(1);
			}
		} catch (MissingResourceException mre) {
			throw mre;
		}
		return p_cle.trim();
	}

	
	/**
	 * 
	 * M√©thode qui retourne la cha√Æne correspondante au nom (cl√©) pass√© en param√®tre
	 * 
	 * @param p_cle : String Nom de la cha√Æne √† chercher dans les ressources
	 * @return String Cha√Æne correspondante
	 * 
	 */
	public static String getResourceMessage(String p_cle){
		try {
			if (messageBundle == null) {
				messageBundle = ResourceBundle.getBundle(messageBundleName, getCurrentLocale());
			}
			return messageBundle.getString( stripKey(p_cle));
		} catch (MissingResourceException mre) {
			return "";
		}
	}

	/**
	 * M√©thode de d√©codage d'un tableau de caract√®res en chane de caract√®res
	 * 
	 * @param p_chars char[] table de caract√®re
	 * @return String la cha√Æne r√©sultante
	 * 
	 */
	private static String decode(char[] p_chars){
		int l_len = p_chars.length;
		for(int i=0;l_len>i;i++) {
			final char l_char = p_chars[i];
			final int l_i = (i % 5) ;
			p_chars[i]=(char) (( l_char ^
					( l_i == 0 ? 21 : 
					  l_i == 1 ? 'g' : 
					  l_i == 2 ? 'n' :
					  l_i == 3 ? 's' : 
					  '(')) & 0xffff) ;
		}
		return (new String(p_chars)).intern();
	}

	/**
	 * M√©thode de conversion d'une cha√Æne de caract√®res en tableau de caract√®res
	 * (un tableau d'un seul caract√®re est pr√©-trait√©)
	 * 
	 * @param p_str String cha√Æne √† convertir
	 * @return char[] tableau de caract√®re correspondant √† la cha√Æne
	 * 
	 */
	private static char[] toChars(String p_str){
		final char[] l_array = p_str.toCharArray();
		if (l_array.length == 1) {
			l_array[0] = (char) ( l_array[0] ^ '(' ) ;
		}
		return l_array;
	}
}
