package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

/**
 * Image de dessin : soit le chemin de l'image dont elle vient, soit son peintre qui tient l'image en mémoire.
 */
public interface DrawingImage
{
	/** Chemin de l'image chargée, ou "" si l'image n'existe qu'en mémoire. */
	String getCheminImage();

	/** Peintre de l'image pour le mode donné, créé s'il n'existe pas et que creer est vrai ; sinon null. */
	ImagePainter getImagePeintre(int mode, boolean creer);
}
