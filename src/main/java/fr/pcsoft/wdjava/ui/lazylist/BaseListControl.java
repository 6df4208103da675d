package fr.pcsoft.wdjava.ui.lazylist;

import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.ui.champs.ListField;

/**
 * Source des lignes d'un champ à lignes : les lignes sont lues dans la source au fil de l'affichage.
 */
public abstract class BaseListControl
{
	protected final ListField control;

	public BaseListControl(ListField controle)
	{
		control = controle;
	}

	public AccessMode getAccessMode()
	{
		return AccessMode.DIRECT_ACCESS;
	}
}
