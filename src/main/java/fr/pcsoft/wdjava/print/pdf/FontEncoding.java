/*
 * Pairs each kind of standard-font encoding with the name written for it. StandardFont2 gives
 * every text font WIN_ANSI and gives BUILT_IN only to Symbol and ZapfDingbats.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Encodage des caractères d'une police standard PDF.
 */
public enum FontEncoding
{
	/** Encodage Windows ANSI (page de code 1252) des polices de texte. */
	WIN_ANSI("WinAnsiEncoding"),
	/** Encodage propre à la police (Symbol, ZapfDingbats) : aucun nom d'encodage. */
	BUILT_IN("");

	private final String valeur;

	private FontEncoding(String valeur)
	{
		this.valeur=valeur;
	}

	/** Nom de l'encodage dans le dictionnaire de la police. */
	public final String getValue()
	{
		return valeur;
	}
}
