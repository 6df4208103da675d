/*
 * Decrypts data laid out as a 16-byte IV followed by AES-CBC ciphertext with the given key, giving
 * an empty buffer instead of throwing when decryption fails.
 */
package fr.pcsoft.wdjava.api;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;

/**
 * Chiffrement symétrique au format standard : le vecteur d'initialisation (16 octets) suivi des données chiffrées.
 */
public class WDAPICrypt
{
	/** AES en mode CBC, bourrage PKCS#5/7, clé de 16, 24 ou 32 octets */
	public static final int CRYPT_AES_CBC = 1;

	private static final int TAILLE_IV = 16;

	/** DécrypteStandard : les données déchiffrées, un buffer vide si elles ne le sont pas. */
	public static WDObjet decrypteStandard(WDObjet donnees, WDObjet cle, int algorithme)
	{
		if (algorithme != CRYPT_AES_CBC) {
			WDErreurManager.raiseError("Algorithme de chiffrement non supporté : " + algorithme);
		}
		byte[] octets = donnees.getDonneeBinaire();
		// With 16 bytes or fewer, nothing follows the IV to decrypt.
		if (octets.length <= TAILLE_IV) {
			return new WDBuffer();
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The first 16 bytes are the IV, and a key length of 16, 24 or 32 bytes selects
			// AES-128, 192 or 256.
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cle.getDonneeBinaire(), "AES"), new IvParameterSpec(Arrays.copyOf(octets, TAILLE_IV)));
			// Only the bytes after the IV are decrypted, and the padding is removed by the cipher.
			return new WDBuffer(cipher.doFinal(octets, TAILLE_IV, octets.length - TAILLE_IV));
		}
		catch (GeneralSecurityException e) {
			// A wrong key, bad padding or an invalid key length ends here; it is reported and the
			// result stays empty.
			WDErreurManager.reportError(e.getMessage());
			return new WDBuffer();
		}
	}
}
