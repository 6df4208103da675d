package fr.pcsoft.wdjava.ui.color;

import java.util.HashMap;
import java.util.Map;

/**
 * Couleurs prédéfinies (couleurs nommées) et leurs déclinaisons plus foncée et plus claire, par valeur de couleur.
 * Les noms et les valeurs de la table sont des chaînes cachées du runtime (vides ici) : la table est vide, et
 * les couleurs se calculent par {@link ColorUtils} (inversion rouge/bleu, assombrissement, éclaircissement).
 */
final class NamedColors
{
	private static final Map<Integer, ColorValue[]> couleurs = new HashMap<>();

	private NamedColors()
	{
	}

	/** Couleur prédéfinie de cette valeur, ou null. */
	static ColorValue find(int valeur)
	{
		ColorValue[] c = couleurs.get(valeur);
		return c != null ? c[0] : null;
	}

	/** Déclinaison plus foncée de la couleur prédéfinie, ou null. */
	static ColorValue getDarker(int valeur)
	{
		ColorValue[] c = couleurs.get(valeur);
		return c != null ? c[1] : null;
	}

	/** Déclinaison plus claire de la couleur prédéfinie, ou null. */
	static ColorValue getLighter(int valeur)
	{
		ColorValue[] c = couleurs.get(valeur);
		return c != null ? c[2] : null;
	}
}
