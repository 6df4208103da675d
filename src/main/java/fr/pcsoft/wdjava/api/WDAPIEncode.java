/*
 * Decodes Base64 text into a WDBuffer; any other encoding, or invalid text, gives an empty buffer.
 */
package fr.pcsoft.wdjava.api;

import java.util.Base64;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;

/**
 * Encodage et décodage de données binaires en texte.
 */
public class WDAPIEncode
{
	/** Encodage en Base64 ; au décodage, les retours à la ligne et les espaces sont ignorés. */
	public static final int ENCODE_BASE64 = 11;

	/** Décode : le buffer décodé, vide si le texte n'est pas valide pour l'encodage demandé. */
	public static WDObjet decode(WDObjet texte, int encodage)
	{
		if (encodage != ENCODE_BASE64) {
			return new WDBuffer();
		}
		try {
			// All whitespace is removed before decoding, so text split across lines decodes as one
			// block.
			return new WDBuffer(Base64.getMimeDecoder().decode(texte.getString().replaceAll("\\s", "")));
		}
		catch (IllegalArgumentException e) {
			// Invalid characters or a bad length end here.
			return new WDBuffer();
		}
	}
}
