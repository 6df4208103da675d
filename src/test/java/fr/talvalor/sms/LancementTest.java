/*
 * Checks that both entry points, the manifest launcher and the boot-completed broadcast, end on
 * FEN_Main at plan 1. That window must show its menu, its import buttons and the hint text, with
 * the SMS table hidden. The launcher test also checks that param.ini exists after launch with its
 * server and login keys empty.
 */
package fr.talvalor.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.ini.IniFile;
import fr.talvalor.sms.wdgen.GWDFFEN_Main;

/** Le lanceur (ou la diffusion de fin de démarrage) ouvre FEN_Main au plan 1 et crée param.ini. */
@RunWith(RobolectricTestRunner.class)
public class LancementTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	/**
	 * Shared by both tests, so both start paths are held to the same window state.
	 */
	private void verifierFenMain()
	{
		assertEquals(GWDFFEN_Main.WDActiviteFenetre.class, session.courante().getClass());
		String etat = session.etat();
		assertTrue(etat, etat.contains("titre : RentaSoft SMS\n") && etat.contains("plan : 1\n") && etat.contains("menu \"Paramétrage\""));
		assertTrue(etat, etat.contains("BTN_IMPORT_PARAM") && etat.contains("BTN_SCAN_QR"));
		assertEquals("< Copiez-collez les paramètres fournis dans votre logiciel RentaSoft >",
			Session.descendant(session.champ("SAI_IMPORT_PARAMETRES"), EditText.class).getHint().toString());
		// At plan 1 the SMS table is not shown.
		assertTrue(!session.champ("TABLE_SMS").isShown());
	}

	@Test
	public void lanceurOuvreFenMainEtCreeParamIni()
	{
		session.lancer(false);
		verifierFenMain();
		String ini = new File(RuntimeEnvironment.getApplication().getFilesDir(), "param.ini").getPath();
		assertTrue(new File(ini).isFile());
		// La copie de la ressource param.ini donne la clé PORT ; les quatre écritures vident les autres
		assertEquals("", IniFile.readValue("SERVEUR", "PORT", "absent", ini));
		// Concatenating the two reads gives an empty string only when both NOM and LOGIN are
		// empty.
		assertEquals("", IniFile.readValue("SERVEUR", "NOM", "", ini) + IniFile.readValue("USER", "LOGIN", "", ini));
	}

	@Test
	public void bootOuvreFenMain()
	{
		session.lancer(true);
		verifierFenMain();
	}
}
