package fr.pcsoft.wdjava.ui.champs.table.colonne;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Colonne de texte : la cellule affiche sa valeur telle quelle ; une cellule date-heure l'affiche à travers son
 * masque (d'affichage, sinon de saisie), la valeur étant lue selon le format mémorisé.
 */
public class WDColonneTexteSimple extends WDColonne
{
	private static final int TYPE_SAISIE_DATE_HEURE = 2;
	private static final String[] JETONS_DATE_HEURE = {"AAAA", "AA", "MM", "JJ", "HH", "mm", "SS"};

	private int typeSaisie;
	private String formatMemorise = "";
	private String masqueSaisie = "";
	private String masqueAffichage = "";

	@Override
	public View creerVueCellule(Context contexte)
	{
		return new TextView(contexte);
	}

	@Override
	public void afficherCellule(View cellule, String valeur)
	{
		if (typeSaisie == TYPE_SAISIE_DATE_HEURE)
		{
			valeur = masquerDateHeure(valeur, formatMemorise, masqueAffichage.isEmpty() ? masqueSaisie : masqueAffichage);
		}
		((TextView) cellule).setText(valeur);
	}

	/**
	 * Date-heure lue selon le format mémorisé puis écrite selon le masque (AAAA, AA, MM, JJ, HH, mm, SS ; les autres
	 * caractères tels quels). Une date-heure vide ou toute à zéro s'affiche vide.
	 */
	static String masquerDateHeure(String valeur, String format, String masque)
	{
		if (valeur.replace("0", "").isEmpty())
		{
			return "";
		}
		StringBuilder texte = new StringBuilder();
		for (int i = 0; i < masque.length(); )
		{
			String jeton = jetonDateHeure(masque, i);
			if (jeton == null)
			{
				texte.append(masque.charAt(i++));
				continue;
			}
			// L'année sur deux chiffres est la fin de l'année sur quatre quand le format la mémorise ainsi
			int debut = format.indexOf(jeton.equals("AA") && format.contains("AAAA") ? "AAAA" : jeton);
			int fin = format.startsWith("AAAA", debut) ? debut + 4 : debut + 2;
			if (debut >= 0 && fin <= valeur.length())
			{
				texte.append(valeur, fin - jeton.length(), fin);
			}
			i += jeton.length();
		}
		return texte.toString();
	}

	private static String jetonDateHeure(String masque, int position)
	{
		for (String jeton : JETONS_DATE_HEURE)
		{
			if (masque.startsWith(jeton, position))
			{
				return jeton;
			}
		}
		return null;
	}

	@Override
	public void setTypeSaisie(int type)
	{
		typeSaisie = type;
	}

	@Override
	public void setMasqueSaisie(WDObjet masque)
	{
		masqueSaisie = masque.getString();
	}

	@Override
	public void setMasqueAffichage(WDObjet masque)
	{
		masqueAffichage = masque.getString();
	}

	public void setCadrageVertical(int cadrage)
	{
	}

	public void setFormatMemorise(String format)
	{
		formatMemorise = format;
	}
}
