/*
 * Wraps IniFile so that a read returns the stored text, or the default, as a WDChaineU, and a
 * write returns its success as a boolean.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ini.IniFile;

/**
 * Fonctions sur les fichiers INI.
 */
public class WDAPIReg
{
	/** INILit : valeur de la clé (défaut si la clé ou le fichier n'existe pas). */
	public static WDObjet iniLit(String section, String cle, String defaut, String fichier)
	{
		return new WDChaineU(IniFile.readValue(section, cle, defaut, fichier));
	}

	/** INIEcrit : écrit la clé (une valeur vide supprime la clé, une clé vide la section). */
	public static WDObjet iniEcrit(String section, WDObjet cle, WDObjet valeur, String fichier)
	{
		boolean ok = IniFile.writeValue(section, cle, valeur, fichier);
		if (!ok) {
			// On failure the report names the key, section and file, and false is still returned
			// so the caller can test it.
			WDErreurManager.reportError("Impossible d'écrire la clé " + cle.getString() + " de la section " + section + " dans le fichier " + fichier);
		}
		return new WDBooleen(ok);
	}
}
