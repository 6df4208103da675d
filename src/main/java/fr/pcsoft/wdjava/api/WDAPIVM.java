/*
 * Answers two virtual-machine queries: the last error message of the current call context, and a
 * test-mode flag that is always false.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Fonctions de la machine virtuelle.
 */
public class WDAPIVM
{
	/** ErreurInfo : le message de la dernière erreur du contexte d'appel, quelle que soit l'information demandée. */
	public static WDObjet erreurInfo(int information)
	{
		return new WDChaineU(WDAppelContexte.getContexte().getMessageErreur());
	}

	/** EnModeTest : l'application ne tourne jamais sous l'éditeur (mode test). */
	public static WDObjet enModeTest()
	{
		return new WDBooleen(false);
	}
}
