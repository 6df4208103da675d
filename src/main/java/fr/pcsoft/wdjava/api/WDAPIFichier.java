/*
 * Exposes file functions to WLangage: the data directory, a test for whether a file exists, and
 * copying a bundled resource to disk. The resource is taken first from the project's associated
 * files and then from the APK assets.
 */
package fr.pcsoft.wdjava.api;

import java.io.File;
import java.io.IOException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

/**
 * Fonctions sur les fichiers.
 */
public class WDAPIFichier
{
	/** fRepDonnees : répertoire des données de l'application. */
	public static WDObjet fRepDonnees()
	{
		// Returns the path as text, not a file object.
		return new WDChaineU(AppContext.getInstance().getDataDirectory().getPath());
	}

	/** fFichierExiste : vrai si le fichier existe (un répertoire ne compte pas). */
	public static WDObjet fFichierExiste(String chemin)
	{
		// False for a missing path and for a directory.
		return new WDBooleen(FileUtils.getFile(chemin).isFile());
	}

	/**
	 * fExtraitRessource : copie un fichier fourni avec l'application vers destination (fichier, ou
	 * répertoire qui reçoit un fichier du même nom). Cherché parmi les fichiers associés du projet,
	 * puis dans les assets de l'APK.
	 */
	public static WDObjet fExtraitRessource(String nom, String destination)
	{
		try {
			ResourceManager.copyToFile(nom, destination, true);
			return new WDBooleen(true);
		}
		catch (FileException e) {
			// Fichier non associé au projet : assets de l'APK
		}
		try {
			File fichier = FileUtils.getFile(destination);
			if (fichier.isDirectory()) {
				// A directory destination receives a file named from the part of nom that
				// FileUtils.extractPart gives.
				fichier = new File(fichier, FileUtils.extractPart(nom, 12));
			}
			// Any IOException, from opening the asset or from writing the file, is reported and
			// yields false.
			StreamUtils.copyToFile(AppContext.getInstance().getContext().getAssets().open(nom), fichier);
			return new WDBooleen(true);
		}
		catch (IOException e) {
			WDErreurManager.reportError("La ressource " + nom + " n'a pas pu être extraite vers " + destination + " : " + e.getMessage());
			return new WDBooleen(false);
		}
	}
}
