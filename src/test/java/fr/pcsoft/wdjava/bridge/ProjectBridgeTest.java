package fr.pcsoft.wdjava.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.talvalor.sms.Session;

/** [bridge] Le bridge du projet et la recherche par nom sur laquelle il repose. */
@RunWith(RobolectricTestRunner.class)
public class ProjectBridgeTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	/** Le nom de la classe du projet est une chaîne cachée (vide) : pas de bridge, getInstance lève son erreur. */
	@Test
	public void getInstanceFinitSurSonErreur()
	{
		session.lancer(false);
		WDAppelContexte.getContexte().setMessageErreur("avant");
		assertThrows(WDException.class, ProjectBridge::getInstance);
		assertEquals("", WDAppelContexte.getContexte().getMessageErreur());
	}

	/** Une procédure d'une collection du projet, par le nom de la collection et le sien, à son nombre de paramètres. */
	@Test
	public void procedureDUneCollectionParSonNom()
	{
		session.lancer(false);
		WDProjet projet = WDProjet.getInstance();
		WDCollProcAndroid collection = projet.getCollectionByName("col_procéduresglobales");
		assertEquals("proc_GetParam", WDCallback.find(collection, "PROC_GETPARAM", 0).getName());
		assertNull(WDCallback.find(collection, "proc_GetParam", 1));
		assertNull(WDCallback.find(collection, "proc_Connexion", 0));
		assertNull(projet.getCollectionByName("COL_Autre"));
	}
}
