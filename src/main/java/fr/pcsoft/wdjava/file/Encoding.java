/*
 * Lists the three text encodings a byte order mark can identify and ties each to its standard
 * java.nio Charset, which getCharset returns for encoding or decoding text.
 */
package fr.pcsoft.wdjava.file;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Encodages de texte reconnus à la marque d'ordre des octets (BOM) en tête de fichier.
 */
public enum Encoding
{
	UTF_8(StandardCharsets.UTF_8),
	UTF_16LE(StandardCharsets.UTF_16LE),
	UTF_16BE(StandardCharsets.UTF_16BE);

	private final Charset charset;

	Encoding(Charset charset)
	{
		this.charset = charset;
	}

	public Charset getCharset()
	{
		return charset;
	}
}
