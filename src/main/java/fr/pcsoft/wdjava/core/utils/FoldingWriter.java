/*
 * Wraps another Writer and inserts CRLF plus a space when the column reaches the line length. The
 * column counts only characters written since the last CR or LF. Every write, including append,
 * goes through write(char[],int,int), which maintains colonne. flush and close pass through to the
 * wrapped writer.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;
import java.io.Writer;

/**
 * Écrit des lignes pliées : une ligne qui dépasse la longueur donnée (en caractères, fin de ligne non comprise)
 * continue sur la ligne suivante, qui commence par un espace (RFC 5545, 3.1). Un retour à la ligne écrit (\n,
 * précédé ou non de \r) termine la ligne en cours.
 */
public class FoldingWriter extends Writer
{
	private final Writer sortie;
	private final int longueurLigne;
	private int colonne = 0;

	public FoldingWriter(Writer sortie, int longueurLigne)
	{
		this.sortie = sortie;
		this.longueurLigne = longueurLigne;
	}

	@Override
	public FoldingWriter append(char c) throws IOException
	{
		write(c);
		return this;
	}

	@Override
	public FoldingWriter append(CharSequence texte) throws IOException
	{
		String s = String.valueOf(texte);
		write(s, 0, s.length());
		return this;
	}

	public FoldingWriter append(String texte) throws IOException
	{
		return append((CharSequence) texte);
	}

	@Override
	public void write(char[] texte, int debut, int longueur) throws IOException
	{
		for (int i = debut; i < debut + longueur; i++) {
			char c = texte[i];
			if (c == '\r' || c == '\n') {
				// Line endings reset the column and are written as is, without being counted or
				// folded.
				colonne = 0;
			}
			else {
				// un caractère hors du plan de base (paire UTF-16) n'est pas coupé en deux
				boolean basHorsPlan = Character.isLowSurrogate(c) && i > debut && Character.isHighSurrogate(texte[i - 1]);
				// A fold restarts at column 1 because the leading space takes one column. With
				// length 75, when colonne is 75, the fold is written, colonne becomes 1, then 2
				// after this character. The low half of a surrogate pair is never preceded by a
				// fold, so that line can exceed the length by one.
				if (colonne >= longueurLigne && !basHorsPlan) {
					sortie.write("\r\n ");
					colonne = 1;
				}
				colonne++;
			}
			sortie.write(c);
		}
	}

	@Override
	public void flush() throws IOException
	{
		sortie.flush();
	}

	@Override
	public void close() throws IOException
	{
		sortie.close();
	}
}
