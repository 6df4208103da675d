/*
 * Static factory for the frames that generated code describes. Both overloads ignore most of their
 * arguments: the drawn frame keeps only its background color, and the image frame becomes a
 * colorless SkinFrame.
 */
package fr.pcsoft.wdjava.ui.cadre;

/**
 * Création des cadres décrits par le code généré.
 */
public final class WDCadreFactory
{
	private WDCadreFactory()
	{
	}

	/** Cadre dessiné : le 4e argument est la couleur de fond ; bords et arrondis ne sont pas rendus. */
	public static Cadre creerCadre_GEN(int type, int couleurBord, int epaisseurBord, int couleurFond, int arrondiX,
		int arrondiY, int option1, int option2)
	{
		return new Cadre(couleurFond);
	}

	/** Cadre fait d'une image découpée en 9 : l'image n'est pas rendue, sans couleur de fond. */
	public static Cadre creerCadre_GEN(String image, int[] modes, int[] marges, int couleur, int option1, int option2)
	{
		return new SkinFrame();
	}
}
