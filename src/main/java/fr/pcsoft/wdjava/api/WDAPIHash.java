/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes and returns it as a WDBuffer; any
 * algorithm code other than 0 raises an error before hashing.
 */
package fr.pcsoft.wdjava.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;

/**
 * Calcul d'empreintes.
 */
public class WDAPIHash
{
	/** SHA-256 (32 octets) */
	public static final int HASH_SHA_256 = 0;

	/** HashChaîne : l'empreinte des octets UTF-8 de la chaîne. */
	public static WDObjet hashChaine(int algorithme, WDObjet chaine)
	{
		if (algorithme != HASH_SHA_256) {
			WDErreurManager.raiseError("Algorithme de hachage non supporté : " + algorithme);
		}
		try {
			// The charset is fixed to UTF-8, so the one-character string "é" is hashed as its two
			// bytes, never as one.
			return new WDBuffer(MessageDigest.getInstance("SHA-256").digest(chaine.getString().getBytes(StandardCharsets.UTF_8)));
		}
		catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this handler is not expected to run.
			WDErreurManager.raiseError(e.getMessage());
			return null;
		}
	}
}
