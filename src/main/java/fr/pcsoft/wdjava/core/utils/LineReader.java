/*
 * nextLine keeps one line of look-ahead in suivante. It reads a line, appends following lines that
 * start with a space or tab minus that first character, and keeps the first other line for the
 * next call. lireLigneBrute counts physical lines in lu. Before each read it records the 0-based
 * index of the line about to be read, so position can tell where the logical line began.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Lit des lignes dépliées : une ligne qui commence par un espace ou une tabulation continue la précédente
 * (RFC 5545, 3.1) ; les lignes vides sont sautées.
 */
public class LineReader
{
	private final BufferedReader lecteur;
	private String suivante = null;
	private int position = 0;
	private int positionSuivante = 0;
	private int lu = 0;

	public LineReader(Reader lecteur)
	{
		this.lecteur = lecteur instanceof BufferedReader ? (BufferedReader) lecteur : new BufferedReader(lecteur);
	}

	private String lireLigneBrute() throws IOException
	{
		positionSuivante = lu;
		String ligne = lecteur.readLine();
		if (ligne != null) {
			lu++;
		}
		return ligne;
	}

	/** La ligne dépliée suivante, null à la fin du flux. */
	public String nextLine() throws IOException
	{
		String ligne = suivante != null ? suivante : lireLigneBrute();
		// When the line comes from suivante, positionSuivante still holds its index, because no
		// read has happened since.
		int debut = positionSuivante;
		suivante = null;
		while (ligne != null && ligne.isEmpty()) {
			ligne = lireLigneBrute();
			debut = positionSuivante;
		}
		if (ligne == null) {
			return null;
		}
		StringBuilder resultat = new StringBuilder(ligne);
		String s;
		// An empty line also stops the folding; it becomes suivante and is skipped at the next
		// call. Lines "A", " b", "C" give "Ab" then "C", at positions 1 and 3.
		while ((s = lireLigneBrute()) != null && !s.isEmpty() && (s.charAt(0) == ' ' || s.charAt(0) == '\t')) {
			resultat.append(s, 1, s.length());
		}
		suivante = s;
		position = debut;
		return resultat.toString();
	}

	/** Numéro (à partir de 1) de la première ligne physique de la dernière ligne lue. */
	public int getPosition()
	{
		return position + 1;
	}
}
