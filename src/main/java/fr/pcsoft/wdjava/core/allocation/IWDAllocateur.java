/*
 * Element factory for WLangage arrays that also reports the element's Java class, WLangage type
 * code and dynamic flag.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Allocateur des éléments d'un tableau WLangage : crée un élément et décrit son type.
 */
public interface IWDAllocateur
{
	WDObjet creerInstance();

	Class getClasseWD();

	int getTypeWL();

	boolean isDynamique();
}
